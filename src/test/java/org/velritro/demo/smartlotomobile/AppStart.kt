/*
 * Runs the app's start on Robolectric against a LotoServer and dumps the main screen's texts and
 * pixels. Order matters: the server must be running and saved in the settings before
 * SplashActivity launches. Robolectric only records the activity a running activity starts, so
 * ComposeMainActivity is launched by hand from the intent the splash recorded.
 */
package org.velritro.demo.smartlotomobile

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.velritro.demo.CommonUtil
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.smartlotomobile.presentation.view.ComposeMainActivity
import org.velritro.demo.smartlotomobile.presentation.view.SplashActivity
import org.velritro.stub.server.LotoServer

/**
 * The app's start (not a test; run it with `mvn -q test -Dtest=AppStart`): starts the server
 * stand-in and points the app's server settings at it, launches SplashActivity as Android would,
 * lets it hand over to ComposeMainActivity, prints the texts the screen shows and saves a
 * screenshot to target/screenshot.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * This rule launches nothing itself; it drives the Compose clock and the idling of whatever
     * activities the scenarios start.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val server = LotoServer().start()
        val app = ApplicationProvider.getApplicationContext<SmartLotoApplication>()
        SharedPreferencesUtil.saveServerSettings(CommonUtil.ServerSettings(server.address, "http", server.address, "http"))
        println("Server stand-in at http://${server.address}")

        ActivityScenario.launch(SplashActivity::class.java)
        // Two seconds on the Compose test clock take the splash to the point where it has started
        // the next activity, as AppStartTest also expects.
        compose.mainClock.advanceTimeBy(2_000)
        compose.waitForIdle()
        // nextStartedActivity takes the intent the splash started; launching that intent is what
        // opens the main activity here.
        val main = ActivityScenario.launch<ComposeMainActivity>(shadowOf(app).nextStartedActivity)
        compose.mainClock.advanceTimeBy(2_500)
        compose.waitForIdle()

        println("The screen shows:")
        // Matches every node in the unmerged tree, so texts inside merged parents are printed one
        // by one, both plain and editable.
        compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
            }
            .filter { it.isNotBlank() }
            .forEach { println("  $it") }

        main.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
            // produce real pixels.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // A relative path, so the file goes under target in the directory the test runs from.
            val file = File("target/screenshot.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
        server.shutdown()
    }
}
