/*
 * Covers login from the real main activity. launchMain clears preferences and the database, can
 * seed rows, can store the server address and can start offline. field(index) picks the index-th
 * text field in screen order, so the indexes shift when a dialog adds fields. click waits for the
 * text to appear before tapping it. The tests cover server settings, online login with a pending
 * log upload, a wrong password, losing the network, a first-login password change, offline PIN
 * login, and the language choice persisting across launches.
 */
package org.velritro.demo.smartlotomobile.presentation

import android.webkit.WebView
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.velritro.demo.DatabaseModule
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.domain.model.local.EventLogEntity
import org.velritro.demo.domain.model.local.TaskAuthEntity
import org.velritro.demo.domain.model.local.TaskEntity
import org.velritro.demo.domain.model.local.UserEntity
import org.velritro.demo.smartlotomobile.presentation.view.ComposeMainActivity
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager
import androidx.test.core.app.ActivityScenario
import org.velritro.demo.smartlotomobile.AppTestRunner
import org.velritro.demo.smartlotomobile.R
import org.velritro.stub.server.LotoServer

@RunWith(AppTestRunner::class)
@Config(shadows = [ToastOnAnyThread::class])
class LoginScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = LotoServer().start()

    @After
    fun stop() = server.shutdown()

    /**
     * The order follows the screen. For example, the password dialog's new and confirm fields come
     * after id and password, at indexes 2 and 3.
     */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    private fun click(text: String) {
        compose.awaitText(text)
        compose.onNodeWithText(text).tap()
    }

    private fun logIn(id: String, password: String) {
        field(0).performTextInput(id)
        field(1).performTextInput(password)
        click(string(R.string.login_button))
    }

    @Test
    fun `server settings are required before login and an empty field is refused`() {
        // With no server, no settings are saved, so login is disabled until they are entered.
        launchMain(server = null)
        compose.awaitText(string(R.string.msg_not_exist_server_connect_info))
        compose.onNodeWithText(string(R.string.login_button)).assertIsNotEnabled()

        compose.onNodeWithContentDescription("Setting").performClick()
        compose.awaitText("API 서버")
        // Confirming with the required fields empty only shows a toast.
        click(string(R.string.confirm_button))
        compose.awaitToast(string(R.string.require_input_filed))

        // Fields 0 and 2 get the address, and the others keep what the dialog shows.
        field(0).performTextInput(server.address)
        field(2).performTextInput(server.address)
        // This lets the input state apply before confirming.
        compose.settle()
        click(string(R.string.confirm_button))
        compose.awaitText(string(R.string.login_button))
        compose.onNodeWithText(string(R.string.login_button)).assertIsEnabled()
        // The saved settings build an http base URL from the address.
        assertEquals("http://${server.address}", SharedPreferencesUtil.buildApiBaseUrl(SharedPreferencesUtil.loadServerSettings()))
    }

    @Test
    fun `online login uploads pending logs and opens the web view, empty fields and a wrong password are refused`() {
        val scenario = launchMain(server)
        compose.awaitText(string(R.string.login_button))
        val eventLogDao = DatabaseModule.provideDatabase(app).eventLogDao()
        // The insert runs on a separate thread that is joined, so it runs off the test's main
        // thread and finishes before login.
        thread {
            runBlocking {
                eventLogDao.insertEventLog(
                    EventLogEntity(0, "k-1", "SN000101", "CTRL", 10, 101, 0, "LCS_001", "0000", "20260101120000", false, 1001)
                )
            }
        }.join()

        click(string(R.string.login_button))
        // With both fields empty, the app asks for id and password.
        compose.awaitText(string(R.string.msg_enter_id_pw))

        logIn("worker1", "wrong")
        compose.awaitText("아이디 또는 비밀번호가 일치하지 않습니다.")

        field(1).performTextClearance()
        field(1).performTextInput("pass1234")
        click(string(R.string.login_button))
        // The web view appears inside the activity's view tree once login succeeds.
        compose.await { var found = false; scenario.onActivity { found = it.window.decorView.find(WebView::class.java) != null }; found }
        // The pending log was uploaded during login, and it is identified by its eventAt.
        assertEquals(listOf("20260101120000"), server.controlLogs.map { it.get("eventAt").asString })
    }

    @Test
    fun `a lost network switches to the offline login`() {
        launchMain(server)
        compose.awaitText(string(R.string.login_button))
        // The callbacks hear onLost, and the screen switches to offline login.
        setOnline(false)
        compose.awaitText(string(R.string.offline_guide))
    }

    @Test
    fun `first login asks for a new password, a mismatch is refused and success closes the dialog`() {
        launchMain(server)
        compose.awaitText(string(R.string.login_button))
        // This user's first login opens the password change dialog.
        logIn("newbie", "init1234")
        compose.awaitText(string(R.string.change_password))

        field(2).performTextInput("new-pass-1")
        field(3).performTextInput("new-pass-2")
        click(string(R.string.button_modify))
        compose.awaitToast(string(R.string.toast_password_mismatch_error))

        field(3).performTextClearance()
        field(3).performTextInput("new-pass-1")
        click(string(R.string.button_modify))
        compose.awaitToast(string(R.string.password_change_success))
        // Once only the id and password fields remain, the dialog has closed.
        compose.await { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun `offline login needs a registered PIN and opens the task list with the right one`() {
        // An offline start with an empty database has no PIN to match. It is closed before
        // relaunching with seeded rows.
        val unregistered = launchMain(server, online = false)
        compose.awaitText(string(R.string.msg_no_registered_pin))
        unregistered.close()

        launchMain(server, online = false) {
            // The PIN stored here, 135790, is the one entered below.
            userDao().insertUser(UserEntity("worker1", "김현장", 1001, "135790"))
            taskDao().insertTask(TaskEntity(10, "worker1", "보일러실 정비"))
            taskAuthDao().insertTaskAuth(TaskAuthEntity(10, "worker1", "VELRITRO", true, true, true, true, true))
        }
        compose.awaitText(string(R.string.offline_guide))
        // An unknown PIN is refused with a not-found message.
        field(0).performTextInput("000000")
        click(string(R.string.login_button))
        compose.awaitText(string(R.string.msg_not_find_pin_code))

        field(0).performTextClearance()
        field(0).performTextInput("135790")
        click(string(R.string.login_button))
        // Logging in with the stored PIN lists the seeded task, and tapping it opens the key
        // screen.
        click("보일러실 정비")
        compose.awaitText(string(R.string.unique_key))
        assertEquals(10L, SharedAppStateManager.selectedTaskAuth.value!!.taskId)
    }

    @Test
    fun `the language chosen on the login screen is applied and kept for the next start`() {
        val first = launchMain(server)
        // The login screen starts in English until a language is chosen.
        compose.awaitText("Log in")
        compose.onNodeWithContentDescription("Select Language").tap()
        click("한국어")
        compose.awaitText("로그인")
        first.close()

        // This launches directly, not through launchMain, so the saved language is not cleared.
        ActivityScenario.launch(ComposeMainActivity::class.java)
        compose.awaitText("로그인")
        assertEquals("ko", SharedPreferencesUtil.getString(SharedPreferencesUtil.Keys.APP_LANGUAGE))
    }
}
