package org.velritro.demo.smartlotomobile.presentation

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Toast
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import org.json.JSONArray
import org.json.JSONObject
import org.velritro.demo.smartlotomobile.R
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.velritro.demo.domain.local.database.AppDatabase
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import org.velritro.demo.CommonUtil
import org.velritro.demo.DatabaseModule
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.smartlotomobile.presentation.view.ComposeMainActivity
import org.velritro.stub.server.LotoServer

val app: Application get() = ApplicationProvider.getApplicationContext()

fun string(id: Int): String = app.getString(id)

/** Opens the main activity as the splash does, online or not, with the server stand-in in the settings. */
fun launchMain(
    server: LotoServer?,
    online: Boolean = true,
    stored: suspend AppDatabase.() -> Unit = {}
): ActivityScenario<ComposeMainActivity> {
    // Both outlive one test's application: the preferences keep the first context they were given.
    SharedPreferencesUtil.clear()
    // clearAllTables refuses the main thread, so the thread is joined. The seed data runs after
    // the clear, so it is not wiped.
    DatabaseModule.provideDatabase(app).apply { thread { clearAllTables(); runBlocking { stored() } }.join() }
    // Without a server no settings are saved, so the login screen asks for them.
    server?.let {
        SharedPreferencesUtil.saveServerSettings(CommonUtil.ServerSettings(it.address, "http", it.address, "http"))
    }
    // Set before the launch, so the activity starts offline.
    if (!online) setOnline(false)
    return ActivityScenario.launch(ComposeMainActivity::class.java)
}

/** Connectivity as the system reports it, with the app's network callbacks told. */
fun setOnline(online: Boolean) {
    val manager = app.getSystemService(ConnectivityManager::class.java)!!
    val connectivity = shadowOf(manager)
    if (online) {
        @Suppress("DEPRECATION")
        connectivity.setActiveNetworkInfo(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
        // Uses the active network if there is one. Otherwise it uses a shadow network with id 1
        // for the callbacks.
        val network = manager.activeNetwork ?: ShadowNetwork.newInstance(1)
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
    } else {
        // Read before the network info is cleared, so onLost gets the network that was active. If
        // there was none, no callback is told.
        val network = manager.activeNetwork
        connectivity.setActiveNetworkInfo(null)
        network?.let { lost -> connectivity.networkCallbacks.forEach { it.onLost(lost) } }
    }
}

/** Lets the screen settle: coroutines, navigation and the server's answers. */
fun ComposeTestRule.settle(millis: Long = 2_000) {
    // The Compose clock moves in 100 ms steps with a short real sleep between them. The default of
    // 2 000 ms is 20 steps, about 0.4 s of real time.
    repeat((millis / 100).toInt()) {
        mainClock.advanceTimeBy(100)
        Thread.sleep(20)
    }
    waitForIdle()
}

/** Waits (in real time, for the server and the database) until the condition holds. */
fun ComposeTestRule.await(condition: () -> Boolean) {
    // Each poll moves both the Compose clock and the main looper 50 ms ahead. The 15 s timeout is
    // real time.
    waitUntil(timeoutMillis = 15_000) {
        mainClock.advanceTimeBy(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }
}

/** Whether any node, merged or not, shows the text. */
fun ComposeTestRule.shown(text: String, substring: Boolean = false) =
    onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

fun ComposeTestRule.awaitText(text: String, substring: Boolean = false) = await { shown(text, substring) }

fun ComposeTestRule.awaitToast(text: String) = await { ShadowToast.getTextOfLatestToast() == text }

/** Logs in online as worker1 and returns the activity with the web view it reaches. */
fun ComposeTestRule.openWebView(server: LotoServer): Pair<ActivityScenario<ComposeMainActivity>, WebView> {
    val scenario = launchMain(server)
    awaitText(string(R.string.login_button))
    // Fields 0 and 1 are the id and password of the online login screen.
    onAllNodes(hasSetTextAction())[0].performTextInput("worker1")
    onAllNodes(hasSetTextAction())[1].performTextInput("pass1234")
    onNodeWithText(string(R.string.login_button)).tap()
    var webView: WebView? = null
    await {
        scenario.onActivity { activity -> webView = activity.window.decorView.find(WebView::class.java) }
        webView != null
    }
    return scenario to webView!!
}

/** Calls the app as the web app does and returns the answer the page gets for the request. */
fun ComposeTestRule.call(webView: WebView, function: String, params: JSONObject = JSONObject()): JSONObject {
    // The id depends only on the function's name, and the answer is matched on it.
    val requestId = "req-$function"
    // The app registers its bridge under the name "native", and the call reaches postMessage by
    // reflection.
    val bridge = shadowOf(webView).getJavascriptInterface("native")
    bridge.javaClass.getMethod("postMessage", String::class.java).invoke(
        bridge,
        JSONObject().put("function", function).put("params", params)
            .put("metadata", JSONObject().put("requestId", requestId)).toString()
    )
    var answer: JSONObject? = null
    await {
        // Only the most recently evaluated script is read. Its onSuccess arguments are wrapped in
        // brackets and parsed as a JSON array, and the second element is a string that holds the
        // answer.
        val script = shadowOf(webView).lastEvaluatedJavascript.orEmpty()
        // The id is matched in its quoted JSON form.
        if (script.contains(JSONObject.quote(requestId))) {
            answer = JSONObject(JSONArray("[${script.substringAfter("onSuccess(").substringBeforeLast(");")}]").getString(1))
        }
        answer != null
    }
    return answer!!
}

/** A click through the node's click action, wherever the screen has put the node. */
fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

/**
 * Depth first. The view itself is checked before its children, and the first match wins.
 */
fun <T : View> View.find(type: Class<T>): T? = when {
    type.isInstance(this) -> type.cast(this)
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
    else -> null
}

/**
 * Compose's test dispatcher resumes a flow collector on the thread that emitted (a view model's
 * IO thread), where Android would resume it on the main thread; a toast shown there then takes
 * the main looper, as it would have on Android.
 */
@Implements(Toast::class)
class ToastOnAnyThread : ShadowToast() {
    @Implementation
    protected fun getLooper(looper: Looper?): Looper = looper ?: Looper.myLooper() ?: Looper.getMainLooper()
}
