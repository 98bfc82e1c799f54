package co.lorletix.mercury.ui.notification

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.signIn
import com.google.firebase.database.FirebaseDatabase
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun find(node: SemanticsNode, test: (SemanticsNode) -> Boolean): SemanticsNode? =
        node.takeIf(test) ?: node.children.firstNotNullOfOrNull { find(it, test) }

    @Test
    fun turningUserNotificationsOffIsSavedOnTheUser() {
        val uid = signIn()
        val path = "/rest/users/$uid/notificationSettings/userNotifications"
        assertEquals(true, FirebaseDatabase.readPath(path))
        val activity = Robolectric.buildActivity(
            NotificationSettingsActivity::class.java, Intent(app, NotificationSettingsActivity::class.java)
        ).setup().get()
        assertTrue(waitFor { AppSession.user.value?.userId == uid })
        val root = { ((activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode }
        val switch = { find(root()) { SemanticsProperties.ToggleableState in it.config } }
        assertTrue(waitFor { switch()?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.On })
        switch()!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(waitFor { FirebaseDatabase.readPath(path) == false })
        assertEquals(false, FirebaseDatabase.readPath("/rest/users/$uid/notificationSettings/aapRideStarted"))
        assertTrue(waitFor { switch()?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.Off })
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
