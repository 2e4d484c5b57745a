/*
 * Robolectric tests that drive the app's JavaScript bridge from its web view against an in-process
 * LotoServer and then check the database, shared preferences and native screens the bridge calls
 * reach. openWebView fills the shared scenario and webView fields, and call needs them, so each
 * test opens the web view first.
 */
package org.velritro.demo.smartlotomobile.presentation

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Configuration
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.velritro.demo.DatabaseModule
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.smartlotomobile.AppTestRunner
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.presentation.view.ComposeMainActivity
import org.velritro.stub.server.LotoServer

@RunWith(AppTestRunner::class)
@Config(shadows = [ToastOnAnyThread::class])
class WebViewBridgeTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * JUnit builds a new test instance for each test method, so every test gets a freshly started
     * server with its own in-memory state, which stop shuts down afterwards.
     */
    private val server = LotoServer().start()
    private lateinit var scenario: ActivityScenario<ComposeMainActivity>
    private lateinit var webView: WebView

    private fun openWebView() = compose.openWebView(server).also { scenario = it.first; webView = it.second }

    /**
     * The default empty object serves bridge functions that take no arguments, such as logout or
     * an unknown name.
     */
    private fun call(function: String, params: JSONObject = JSONObject()) = compose.call(webView, function, params)

    @After
    fun stop() = server.shutdown()

    @Test
    fun `the web app keeps the task list, registers a PIN and downloads keys through the bridge`() {
        openWebView()
        // The page comes from the server root; LotoServer serves its HTML page for any path
        // outside /api/.
        assertEquals("http://${server.address}", shadowOf(webView).lastLoadedUrl)
        val tasks = JSONArray().put(JSONObject().put("taskId", 10).put("taskName", "보일러실 정비")).toString()
        assertTrue(call("saveTaskList", JSONObject().put("data", tasks)).getBoolean("success"))
        assertTrue(call("registerPin", JSONObject().put("pinCode", "135790")).getBoolean("success"))
        val keys = JSONObject().put("taskId", 10).put("mkey", true)
            .put("ukey", JSONArray().put(JSONObject().put("lockPointId", 101).put("keyType", "WA").put("progressId", "p-1")))
        // One master key plus one unique-key entry gives exactly two issuance ids.
        assertEquals(2, call("downloadKeys", keys).getJSONArray("issuanceIds").length())
        // An unknown function name is expected to answer with success false rather than throw.
        assertEquals(false, call("noSuchFunction").getBoolean("success"))

        // The rows are read back under login id worker1, the user these bridge calls are expected
        // to run as.
        val database = DatabaseModule.provideDatabase(app)
        runBlocking {
            assertEquals("보일러실 정비", database.taskDao().getTasksByLoginId("worker1").single().taskName)
            assertEquals("worker1", database.userDao().getUserByPinCode("135790")!!.loginId)
            assertTrue(database.uniqueKeyDao().getUniqueKeysByLockPointId(101).single().path.isNotEmpty())
            assertTrue(database.masterKeyDao().getMasterKey(10, "worker1")!!.path.isNotEmpty())
        }

        // A new activity (the screen turned) shows the same web view, which then holds only the new activity.
        scenario.recreate()
        var shown: Pair<Activity, WebView?>? = null
        // shown is set inside onActivity, and the wait repeats until the recreated window holds a
        // WebView.
        compose.await { scenario.onActivity { shown = it to it.window.decorView.find(WebView::class.java) }; shown?.second != null }
        val (activity, view) = shown!!
        assertSame(webView, view)
        // Walks the context's ContextWrapper chain until it reaches an Activity; first throws if
        // the chain ends without one.
        assertSame(activity, generateSequence(view!!.context) { (it as? ContextWrapper)?.baseContext }.first { it is Activity })
    }

    @Test
    fun `the web app opens the key list, themes go both ways and logout returns to the login`() {
        openWebView()
        assertTrue(call("setTheme", JSONObject().put("mode", "dark")).getBoolean("success"))
        assertEquals("dark", SharedPreferencesUtil.getString(SharedPreferencesUtil.Keys.THEME_MODE))

        scenario.onActivity {
            // Copies the current configuration and forces night mode off, so the theme change
            // comes from the system side this time.
            it.onConfigurationChanged(Configuration(it.resources.configuration).apply {
                uiMode = Configuration.UI_MODE_NIGHT_NO or Configuration.UI_MODE_TYPE_NORMAL
            })
        }
        // Succeeds once the app has pushed a theme event into the page by evaluating JavaScript.
        compose.await { shadowOf(webView).lastEvaluatedJavascript.orEmpty().contains("dispatchEvent('theme'") }

        // Opening the unique-key list hands control to a native screen, recognised by its title
        // text.
        call("moveKeyList", JSONObject().put("taskId", 10).put("keyType", "ukey"))
        compose.awaitText(string(R.string.unique_key))
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The block always yields true, so the wait does not hinge on finding a WebView; webView
        // is replaced only when the screen shows one, so the later logout call goes to that view.
        compose.await {
            scenario.onActivity { activity -> activity.window.decorView.find(WebView::class.java)?.let { webView = it } }
            true
        }
        call("logout")
        compose.awaitText(string(R.string.login_button))
    }
}
