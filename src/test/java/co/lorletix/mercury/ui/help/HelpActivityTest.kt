/*
 * Tests the help screen inside a region. openInParis signs in, sets the location and waits for
 * both the region config and the user before building HelpActivity, so the screen starts with both
 * loaded. One test turns on the beginner-mode switch and checks that the value reaches the
 * database, the session and the switch's own state. The other checks that Contact starts the
 * support chat activity.
 */
package co.lorletix.mercury.ui.help

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.texts
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import im.crisp.client.ChatActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private lateinit var activity: HelpActivity

    /**
     * The switch is taken to be the first node with a ToggleableState; a second toggle earlier in
     * the tree would be picked instead.
     */
    private fun beginnerSwitch(): SemanticsNode? = find(root(activity, merged = false)) { SemanticsProperties.ToggleableState in it.config }

    private fun openInParis(): String {
        val uid = signIn()
        locateAt(app)
        // runBlocking with first() reads the flow's current value on each poll; it stays null
        // until the region config has loaded.
        assertTrue(waitFor { runBlocking { AppSession.regionConfigFlow.first() } != null && AppSession.user.value?.userId == uid })
        activity = Robolectric.buildActivity(HelpActivity::class.java, Intent(app, HelpActivity::class.java)).setup().get()
        return uid
    }

    @Test
    fun beginnerModeTurnedOnIsSavedOnTheUser() {
        val uid = openInParis()
        // Paris enables beginner mode, so its row shows, off for this user.
        assertTrue(waitFor { beginnerSwitch() != null })
        assertEquals(ToggleableState.Off, beginnerSwitch()!!.config[SemanticsProperties.ToggleableState])
        // Invokes the node's OnClick action directly, without the shared click helper.
        beginnerSwitch()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Awaited in order: the database write first, then the session, then the switch state.
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/beginner_mode") == true })
        assertTrue(waitFor { AppSession.user.value?.beginner_mode == true })
        assertEquals(ToggleableState.On, beginnerSwitch()!!.config[SemanticsProperties.ToggleableState])
    }

    @Test
    fun contactOpensTheSupportChat() {
        openInParis()
        assertTrue(waitFor { "Contact" in texts(root(activity, merged = false)) })
        click(find(root(activity, merged = false), "Contact")!!)
        // The next started intent recorded on the application must name the chat activity.
        assertEquals(ChatActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
