/*
 * Bridges a hosted WebView and the rest of the app: it holds the single active WebView, tracks
 * page loading state, and relays calls from page JavaScript to the use cases. Page calls enter
 * through handleJsMessage and are parsed into a WebViewInteractionFunction. That function is
 * handled against this view model, whose methods then reply through executeJavascriptOnWebView or
 * emit UI effects. Work for the screen leaves only as events: WebViewCommand values (load a URL,
 * run a script) and UiEffect values (toast, logout, navigation, theme) on shared flows the screen
 * collects. WebViewState is a state flow that the page callbacks update. Theme changes from
 * ThemeEventBus are pushed into the page as a script event.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import org.json.JSONObject
import org.velritro.demo.KeyStoreManager
import org.velritro.demo.TaskUseCase
import org.velritro.demo.UserInfoUseCase
import org.velritro.demo.debug
import org.velritro.demo.errorLog
import org.velritro.demo.info
import org.velritro.demo.smartlotomobile.util.ThemeEventBus
import org.velritro.demo.smartlotomobile.webview.WebViewInteractionFunction

@HiltViewModel
class WebViewInteractionViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val userInfoUseCase: UserInfoUseCase,
    val taskUseCase: TaskUseCase,
    val keyStoreManager: KeyStoreManager,
    private val themeEventBus: ThemeEventBus
) : ViewModel()  {

    /**
     * Set only by setupWebView and cleared by releaseWebView; while it is non-null, setupWebView
     * ignores any other instance.
     */
    private var _currentWebView: WebView? = null
    private val _uiEffects = MutableSharedFlow<UiEffect>()
    val uiEffects = _uiEffects.asSharedFlow()

    private val _webViewCommands = MutableSharedFlow<WebViewCommand>()
    val webViewCommands = _webViewCommands.asSharedFlow()

    private val _webViewUiState = MutableStateFlow(WebViewState())
    val webViewUiState: StateFlow<WebViewState> = _webViewUiState.asStateFlow()

    // 현재 WebView의 마지막 URL 경로 세그먼트
    private val _currentWebViewUrl = MutableStateFlow<String?>(null)
    /**
     * Holds the last path segment that setCurrentUrl produced, not the full URL, or null.
     */
    val currentWebViewUrl: StateFlow<String?> = _currentWebViewUrl.asStateFlow()
    /**
     * Emits only after the value has stayed unchanged for 100 ms and differs from the previous
     * emission, so "login" then "home" within 100 ms yields just "home".
     */
    val debouncedLastPathSegment: Flow<String?> =
        _currentWebViewUrl.debounce(100L).distinctUntilChanged()


    /**
     * Collection starts when the view model is created and lasts as long as viewModelScope. Theme
     * changes within 500 ms collapse into one script call carrying the last value, and
     * collectLatest cancels a running handler when a newer theme arrives.
     */
    init {
        viewModelScope.launch {
            themeEventBus.themeChangedFlow
                .debounce(500)
                .collectLatest { newTheme ->
                    // 테마 변경 처리 로직
                    debug("newTheme : $newTheme")
                    sendThemeToWebView(newTheme)
                }
        }
    }

    /**
     * 외부에서 webView에 접근할 때 사용
     */
    fun getCurrentWebView(): WebView? {
        return _currentWebView
    }

    fun setCurrentUrl(fullUrl: String?) {
        val lastPathSegment = extractLastPathSegment(fullUrl)
        _currentWebViewUrl.value = lastPathSegment
    }

    fun setInitialUrl(url: String) {
        // A MutableSharedFlow with no replay delivers only to collectors already subscribed, so
        // the screen must be collecting webViewCommands before this runs.
        viewModelScope.launch {
            _webViewCommands.emit(WebViewCommand.LoadUrl(url))
        }
    }

    // webView 인스턴스 변경 처리
    fun setupWebView(newWebView: WebView, url : String) {
        debug("setupWebView !")
        val cachedWebView = _currentWebView;

        // Only the first WebView offered is adopted and loaded; while one is held, later calls
        // neither replace it nor load url, so releaseWebView must run before a new instance can be
        // set up.
        if (cachedWebView == null) {
            _currentWebView = newWebView // 새 WebView 인스턴스 교체

            val cookieManager = CookieManager.getInstance()
            _currentWebView?.loadUrl(url)

            // WebView 쿠키 확인
            val cookies = cookieManager.getCookie(url)
            if (cookies != null) {
                // Only cookie names are logged, each pair being cut at its first "=": "a=1;
                // refreshToken=x" logs [a, refreshToken].
                debug("WebViewCookieCheck", "도메인 $url 에 설정된 쿠키: ${cookies.split(";").map { it.substringBefore('=').trim() }}")
                if (cookies.contains("refreshToken=")) {
                    debug("WebViewCookieCheck", "refreshToken 쿠키가 성공적으로 발견되었습니다.")
                } else {
                    debug("WebViewCookieCheck", "refreshToken 쿠키를 찾을 수 없습니다.")
                }
            } else {
                debug("WebViewCookieCheck", "도메인 $url 에 설정된 쿠키가 없습니다.")
            }
        } else if (cachedWebView == newWebView) {

        }
    }

    fun releaseWebView() {
        // After destroy the reference is cleared, so the next setupWebView call can adopt a new
        // instance.
        _currentWebView?.destroy()
        _currentWebView = null
    }

    fun onUrlChanged(url: String) {
        // Each callback copies the current state and changes only its own fields, so an error set
        // by onReceivedError stays until a later call overwrites it.
        _webViewUiState.value = _webViewUiState.value.copy(
            currentUrl = url
        )
    }
    fun onPageStarted(url: String?) {
        _webViewUiState.value = _webViewUiState.value.copy(
            isLoading = true,
            currentUrl = url
        )
    }

    fun onPageFinished(url: String?, canGoBack: Boolean, canGoForward: Boolean) {
        _webViewUiState.value = _webViewUiState.value.copy(
            isLoading = false,
            currentUrl = url,
            canGoBack = canGoBack,
            canGoForward = canGoForward
        )
        debug("WebViewViewModel", "페이지 로딩 완료: $url")
    }

    fun onReceivedError(description: String) {
        // A failure stops loading in the state and also emits a one-shot toast effect, so the
        // screen sees it both as state and as an event.
        _webViewUiState.value = _webViewUiState.value.copy(
            isLoading = false,
            error = description
        )
        Log.e("WebViewViewModel", "웹뷰 에러: $description")
        viewModelScope.launch {
            _uiEffects.emit(UiEffect.ShowToast("웹뷰 로딩 중 오류가 발생했습니다: $description"))
        }
    }

    fun saveToken(token: String) {
        // The save runs on the IO dispatcher, off the main thread; the caller is not told when it
        // finishes or whether it failed.
        viewModelScope.launch(Dispatchers.IO) {
            userInfoUseCase.saveToken(token)
        }
    }

    fun handleJsMessage(functionName : String, params : JSONObject, requestId : String) {
        viewModelScope.launch {
            // parse returns null for names it does not recognise. A recognised function is handled
            // with this view model passed in, so its handler can call back into methods such as
            // executeJavascriptOnWebView or the key use-case wrappers.
            val interactionFunction = WebViewInteractionFunction.parse(functionName, params, requestId)
            if (interactionFunction != null) {
                interactionFunction.handle(this@WebViewInteractionViewModel)
            } else {
                // 알 수 없는 함수 호출 처리 (예: 오류 메시지 전송)
                info("functionName : $functionName")
                Log.w("WebViewInteractionViewModel", "알 수 없는 함수 호출: $functionName")
                    // Unknown calls still get a reply keyed by requestId, so the page's pending
                    // request is answered with success false instead of being left open.
                    val result = JSONObject()
                        .put("success", false)
                        .put("error", "Unknown function: $functionName")
                executeJavascriptOnWebView(requestId, result)
            }
        }
    }

    fun executeJavascriptOnWebView(requestId: String, returnValue: JSONObject) {
        // 인자는 JS 문자열 리터럴로 이스케이프하여 삽입
        val jsCode = """
            window._MessageHandler.onSuccess(${JSONObject.quote(requestId)}, ${JSONObject.quote(returnValue.toString())});
        """.trimIndent()
        debug("WebViewInteractionViewModel", "JavaScript 실행 명령 발행: $jsCode")


        viewModelScope.launch {
            _webViewCommands.emit(
                WebViewCommand.ExecuteJavascript(jsCode)
            )
        }
    }

    fun sendThemeToWebView(theme: String) {
        // 테마 정보를 포함하는 JSONObject 생성
        val themeInfo = JSONObject()
        themeInfo.put("theme", theme)
        // The theme is wrapped in JSON and quoted the same way: "dark" becomes
        // dispatchEvent('theme', "{\"theme\":\"dark\"}").
        val jsCode = """
        window._NativeEventHandler.dispatchEvent('theme', ${JSONObject.quote(themeInfo.toString())});
        """.trimIndent()
        debug("WebViewInteractionViewModel", "JavaScript 실행 명령 발행 (테마): $jsCode")
        viewModelScope.launch {
            _webViewCommands.emit(
                WebViewCommand.ExecuteJavascript(jsCode)
            )
        }
    }

    /**
     * Reduces a URL to its last non-empty path segment. It splits uri.path by hand when Uri gives
     * no segment or gives one containing a dot.
     */
    private fun extractLastPathSegment(url: String?): String? {
        if (url.isNullOrEmpty()) return null

        try {
            val uri = Uri.parse(url)
            var lastPathSegment = uri.lastPathSegment

            // 예: "https://example.com/path/to/index.html" -> "index.html"
            // 예: "https://example.com/page" -> "page"
            // 예: "https://example.com/" -> null
            if (lastPathSegment == null || lastPathSegment.contains(".")) {
                var path = uri.path
                if (path != null) {
                    if (path.endsWith("/")) {
                        path = path.dropLast(1) // "/" 제거
                    }
                    val lastSlash = path.lastIndexOf('/')
                    // Example: path "/docs/" loses its trailing slash to become "/docs"; lastSlash
                    // 0 lies before the end, so the result is "docs". Path "/" becomes "", which
                    // yields null.
                    lastPathSegment = if (lastSlash != -1 && lastSlash < path.length - 1) {
                        path.substring(lastSlash + 1)
                    } else if (path.isNotEmpty() && path != "/") {
                        path // 단일 경로 세그먼트
                    } else {
                        null // "/" 또는 빈 경로
                    }
                }
            }

            // 쿼리 파라미터(?), 해시(#) 제거
            val finalSegment = lastPathSegment
                ?.substringBefore('?')
                ?.substringBefore('#')

            return finalSegment?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            errorLog("URL 파싱 오류: $url", e)
            return null
        }
    }

    override fun onCleared() {
        super.onCleared()
        _currentWebView?.destroy()
    }

    /**
     * 고유키 온/오프 상태 업데이트
     *
     * @param lockPointId 업데이트할 키의 lockPointId
     * @param newStatus   새로운 활성화 상태 (true: 활성화, false: 비활성화)
     */
    fun updateUniqueKeyEnabledStatus(lockPointId: Long, newStatus: Boolean) {
        viewModelScope.launch {
            // A failure is only logged; no UI effect or script reply is produced here.
            val result = taskUseCase.updateUniqueKeyEnabledStatus(lockPointId, newStatus)
            result.onSuccess {
                debug("MyViewModel", "Key with lockPointId $lockPointId updated to enabled=$newStatus successfully.")
            }.onFailure { error ->
                Log.e("MyViewModel", "Failed to update key with lockPointId $lockPointId: ${error.message}")
            }
        }
    }

    /**
     * These suspend wrappers return the use case's Result unchanged, leaving the caller to report
     * success or failure.
     */
    suspend fun returnMasterKey(taskId: Long):Result<Unit>{
          return taskUseCase.returnMasterKey(taskId)
    }

    suspend fun returnUniqueKey(lockPointId: Long, taskId: Long): Result<Unit> {
        return taskUseCase.returnUniqueKey(lockPointId, taskId)
    }

    fun handleLogout(){
        // Logout, theme and navigation requests are not acted on here. Each becomes a UiEffect for
        // whoever is collecting uiEffects, and with no replay it is lost if nothing is collecting.
        viewModelScope.launch {
            _uiEffects.emit(UiEffect.Logout)
        }
    }

    fun handleThemeChange(mode : String) {
        viewModelScope.launch {
            _uiEffects.emit(UiEffect.ThemeChange(mode))
        }
    }

    fun handleMoveKeyList(param : String) {
        viewModelScope.launch {
            _uiEffects.emit(UiEffect.MoveKeyList(param))
        }
    }

    /**
     * The lock-control effect is emitted only when a key is found for the id, and the key is
     * selected in SharedAppStateManager first so the target screen can read it. The controls are
     * joined with ",", as the lock-control route splits them.
     */
    fun handleMoveLockControl(param : Long, availableControlsArray : Array<String>) {
        debug("availableControlsArray : $availableControlsArray")
        viewModelScope.launch {
            val uniquekey =  taskUseCase.getUniqueKey(param)

            if (uniquekey != null) {
                SharedAppStateManager.selectKey(uniquekey);
                // For example, ["open","close"] is sent as "open,close".
                _uiEffects.emit(UiEffect.MoveLockControl(param,availableControlsArray.joinToString(",")))
            }
        }
    }

    fun handleMoveLockControl(param : Long) {
    }
}
