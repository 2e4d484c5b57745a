/*
 * Hosts one long-lived WebView inside Compose and connects it to WebViewInteractionViewModel and
 * LoginViewModel. The view model either supplies an existing WebView or sets up a new one. The
 * screen attaches it through AndroidView, configures it once (clients, settings and a JavaScript
 * bridge named "native"), and passes it to the caller through onWebViewReady. Page scripts call
 * native.postMessage with JSON, which is parsed and forwarded to handleJsMessage. Replies come
 * back as webViewCommands (load a URL or run a script) and uiEffects (navigation, toast, theme),
 * each applied by its own LaunchedEffect collector. Back presses and network loss are handled here
 * as well.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import android.annotation.SuppressLint
import android.content.MutableContextWrapper
import android.util.Log
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import org.json.JSONObject
import org.velritro.demo.debug
import org.velritro.demo.errorLog
import org.velritro.demo.smartlotomobile.effect.NaviScreen
import org.velritro.demo.smartlotomobile.presentation.viewmodel.LoginViewModel
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager
import org.velritro.demo.smartlotomobile.presentation.viewmodel.UiEffect
import org.velritro.demo.smartlotomobile.presentation.viewmodel.WebViewCommand
import org.velritro.demo.smartlotomobile.presentation.viewmodel.WebViewInteractionViewModel
import org.velritro.demo.smartlotomobile.webview.WebViewParamThemeMode
import org.velritro.demo.smartlotomobile.effect.NaviRoutes

/**
 * Suppresses the lint warning for javaScriptEnabled = true, which is set during the one-time setup
 * further down.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(
    navController: NavHostController,
    initialUrl: String,
    onWebViewReady: (WebView) -> Unit, // WebView 인스턴스를 외부로 전달하는 콜백
    webViewInteractionViewModel: WebViewInteractionViewModel = hiltViewModel(),
    loginViewModel: LoginViewModel = hiltViewModel()
) {
    // This sits in the composable body, so it logs on every recomposition, not only on first
    // display.
    debug("WebViewScreen !")
    val context = LocalContext.current
    // The value is null until the flow emits. The back check treats null as "not task", so going
    // back is allowed before any segment arrives.
    val debouncedLastPathSegment by webViewInteractionViewModel.debouncedLastPathSegment.collectAsStateWithLifecycle(initialValue = null)
    // 1. WebView 인스턴스를 ViewModel의 저장소에서 가져오거나 새로 생성
    // It outlives the activity, so it holds the current one through a wrapper each new one takes.
    val webView = (webViewInteractionViewModel.getCurrentWebView()
        ?: WebView(MutableContextWrapper(context)).also { webViewInteractionViewModel.setupWebView(it, initialUrl) })
        .also { (it.context as? MutableContextWrapper)?.baseContext = context }

    // The key Unit starts this collector once each time the screen enters composition, and it
    // stays active until the screen leaves.
    LaunchedEffect(Unit) {
        loginViewModel.networkChangeEvent.collect { isConnect ->
            debug("isConnect : " + isConnect)
            // Only a lost connection (false) navigates. Popping up to OfflineLogin inclusively
            // removes that entry and everything above it before OnlineLogin is pushed.
            if (!isConnect) {
                navController.navigate(NaviScreen.OnlineLogin.route) {
                    popUpTo(NaviScreen.OfflineLogin.route) { inclusive = true }
                }
            }
        }

    }
    // WebView 생성 완료 후 외부에 전달
    LaunchedEffect(Unit) {
        debug("webView.url : "+webView.url)
        // This fires once per entry into composition, and it can hand over the same reused WebView
        // instance again.
        onWebViewReady(webView)
    }

    // Because the handler is always enabled, it consumes every back press. When the WebView cannot
    // go back, or the segment is "task", the press does nothing and does not leave this screen.
    BackHandler(enabled = true) {
        debug("debouncedLastPathSegment : "+debouncedLastPathSegment)
        if (webView.canGoBack() && !debouncedLastPathSegment.equals("task")) {
            webView.goBack()
        }
    }

    LaunchedEffect(Unit) {
        webViewInteractionViewModel.uiEffects.collect { effect ->
            when (effect) {
                is UiEffect.Logout -> {
                    navController.navigate(NaviScreen.OnlineLogin.route) {
                        // Popping inclusively to the graph's start destination clears the whole
                        // back stack. launchSingleTop then prevents a second OnlineLogin from
                        // stacking on top.
                        popUpTo(navController.graph.startDestinationId) {
                            inclusive = true
                        }
                        launchSingleTop = true
                    }
                }

                is UiEffect.ShowToast -> {
                    Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
                }

                is UiEffect.MoveKeyList -> {
                    // currentRoute is only checked for null. Navigation is skipped when no back
                    // stack entry exists.
                    val currentRoute = navController.currentBackStackEntry?.destination?.route
                    currentRoute?.let {
                        // This requires a selected task auth. The !! throws if
                        // SharedAppStateManager holds none.
                        navController.navigate(
                            NaviScreen.KeyListRoute.createRoute(
                                NaviRoutes.PARAM_KEY_TYPE to effect.keyType,
                                NaviRoutes.PARAM_TASK_ID to SharedAppStateManager.selectedTaskAuth.value!!.taskId
                            )
                        )
                    }
                }
                is UiEffect.MoveLockControl -> {
                    val currentRoute = navController.currentBackStackEntry?.destination?.route
                    // The lock point is looked up by its id and the selected task. If the lookup
                    // returns null, only an error is logged and nothing navigates.
                    webViewInteractionViewModel.taskUseCase
                        .getLockPoint(effect.lockPointId, SharedAppStateManager.selectedTaskAuth.value!!.taskId)
                        ?.also { lockPoint ->
                            navController.also {
                                // The lock point is stored in shared state before navigating. This
                                // also happens when currentRoute is null and the navigation itself
                                // is skipped.
                                SharedAppStateManager.selectLockPoint(lockPoint)
                                currentRoute?.let { route ->
                                    navController.navigate(
                                        NaviScreen.LockControl.createRoute(
                                            NaviRoutes.PARAM_LOCK_POINT_ID to effect.lockPointId,
                                            NaviRoutes.PARAM_AVAILABLE_CONTROLS to effect.availableControls
                                        )
                                    )
                                }
                            }
                        } ?: errorLog("MoveLockControl Error (LockPoint is null")
                }

                is UiEffect.ThemeChange -> {
                    // Activity 컨텍스트일 때만 테마 적용
                    if (context is AppCompatActivity) {
                        // Outside an AppCompatActivity context the theme effect is dropped without
                        // any fallback.
                        WebViewParamThemeMode.applyTheme(effect.mode, context)
                    }

                }
            }
        }
    }

    LaunchedEffect(Unit) {
        webViewInteractionViewModel.webViewCommands.collect { command ->
            when (command) {
                is WebViewCommand.LoadUrl -> {
                    debug("WebViewScreen", "ViewModel 명령으로 URL 로드: ${command.url}")
                    // The page loads directly from the collector, which runs on the composition's
                    // main-thread context.
                    webView.loadUrl(command.url)
                }
                is WebViewCommand.ExecuteJavascript -> {
                    // post queues the evaluation on the WebView's UI message queue instead of
                    // running it immediately. The script result is only logged and is never
                    // returned to the view model.
                    webView.post {
                        webView.evaluateJavascript(command.script) { result ->
                            debug("WebViewScreen", "JavaScript evaluation result: $result")
                        }
                    }

                }
            }
        }
    }


    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The factory runs whenever this AndroidView enters composition. A reused WebView may
        // still be attached to an older FrameLayout, so it is detached first, because a View can
        // have only one parent and addView would throw otherwise.
        AndroidView(
            factory = { androidContext ->
                FrameLayout(androidContext).apply {
                    // Remove WebView from its current parent if it exists
                    if (webView.parent != null) {
                        (webView.parent as ViewGroup).removeView(webView)
                    }
                    addView(webView)

                    // Initialize WebView settings if not already done (check a custom flag or property)
                    if (webView.tag == null) { // Use a 'tag' to ensure initialization only once
                        // A non-null tag marks an already configured WebView, so clients, settings
                        // and the JavaScript bridge are not added a second time when the instance
                        // is reused.
                        debug("WebViewScreen", "WebView 초기 설정 적용")
                        // Setting any WebViewClient keeps link navigation inside this WebView
                        // instead of handing URLs to an external browser.
                        webView.webViewClient = object : WebViewClient() {
                        }
                        webView.webChromeClient = object : WebChromeClient() {

                            // Reports the page URL to the view model only when loading reaches
                            // 100. A null view yields a null URL.
                            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                                super.onProgressChanged(view, newProgress)

                                val url = view?.url
                                debug("newProgress : "+newProgress)

                                if(newProgress == 100) {
                                    webViewInteractionViewModel.setCurrentUrl(url)
                                }


                            }
                        }
                        // All of these settings are applied once, inside the tag-guarded block.
                        // They persist on the reused instance.
                        webView.settings.javaScriptEnabled = true
                        webView.settings.domStorageEnabled = true
                        webView.settings.allowFileAccess = true
                        webView.settings.allowContentAccess = true
                        webView.settings.javaScriptCanOpenWindowsAutomatically = true
                        webView.settings.setSupportMultipleWindows(true)
                        // JavaScript Interface for communication
                        webView.addJavascriptInterface(object {


                            // The bridge exposes this method to page scripts as
                            // native.postMessage(string), and WebView calls it on a background
                            // thread rather than the main thread. For example,
                            // '{"function":"f","params":{"a":1},"metadata":{"requestId":"7"}}'
                            // yields function "f", params {"a":1} and requestId "7".
                            @JavascriptInterface
                            fun postMessage(data: String) {
                                debug("WebAppInterface", "웹앱에서 메시지 수신: $data")
                                try {
                                    val jsonObject = JSONObject(data)
                                    // A missing "function" key throws and falls into the error
                                    // reply. A missing "params" becomes an empty object. A missing
                                    // "metadata" or requestId becomes "".
                                    val function = jsonObject.getString("function")
                                    val params = jsonObject.optJSONObject("params") ?: JSONObject()
                                    val requestId = try {
                                        jsonObject.optJSONObject("metadata")?.optString("requestId") ?: ""
                                    } catch (e: Exception) {
                                        ""
                                    }

                                    webViewInteractionViewModel.handleJsMessage(function, params, requestId)
                                } catch (e: Exception) {
                                    // Parsing failed before a requestId could be trusted, so the
                                    // error reply uses an empty id with success false.
                                    Log.e("WebAppInterface", "JavaScript 메시지 파싱 오류: ${e.message}", e)
                                    webViewInteractionViewModel.executeJavascriptOnWebView(
                                        requestId = "",
                                        returnValue = JSONObject()
                                            .put("success", false)
                                            .put("error", "Invalid message format")
                                    )
                                }
                            }
                        }, "native")
                        // The flag is set last, after the bridge is registered, so that it marks a
                        // fully configured view.
                        webView.tag = true // Mark as initialized


                    }
                }
            },
            modifier = Modifier
                .fillMaxSize()
        )
    }
}
