package co.lorletix.mercury.ui.help

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.signIn
import com.google.firebase.database.FirebaseDatabase
import im.crisp.client.ChatActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private lateinit var controller: ActivityController<HelpActivity>
    private val activity get() = controller.get()

    /** Ends the screen, so nothing of it still asks for a frame when the next test starts. */
    @After
    fun endScreen() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun root(): SemanticsNode =
        ((activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest)
            .semanticsOwner.unmergedRootSemanticsNode

    private fun find(node: SemanticsNode, test: (SemanticsNode) -> Boolean): SemanticsNode? =
        node.takeIf(test) ?: node.children.firstNotNullOfOrNull { find(it, test) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun beginnerSwitch(): SemanticsNode? = find(root()) { SemanticsProperties.ToggleableState in it.config }

    private fun openInParis(): String {
        val uid = signIn()
        locateAt(app)
        assertTrue(waitFor { runBlocking { AppSession.regionConfigFlow.first() } != null && AppSession.user.value?.userId == uid })
        controller = Robolectric.buildActivity(HelpActivity::class.java, Intent(app, HelpActivity::class.java)).setup()
        return uid
    }

    @Test
    fun beginnerModeTurnedOnIsSavedOnTheUser() {
        val uid = openInParis()
        // Paris enables beginner mode, so its row shows, off for this user.
        assertTrue(waitFor { beginnerSwitch() != null })
        assertEquals(ToggleableState.Off, beginnerSwitch()!!.config[SemanticsProperties.ToggleableState])
        beginnerSwitch()!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/beginner_mode") == true })
        assertTrue(waitFor { AppSession.user.value?.beginner_mode == true })
        assertEquals(ToggleableState.On, beginnerSwitch()!!.config[SemanticsProperties.ToggleableState])
    }

    @Test
    fun contactOpensTheSupportChat() {
        openInParis()
        assertTrue(waitFor { "Contact" in texts(root()) })
        find(root()) { SemanticsActions.OnClick in it.config && "Contact" in texts(it) }!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ChatActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() {
            BackendStandIn.start()
        }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendStandIn.stop()
    }
}
