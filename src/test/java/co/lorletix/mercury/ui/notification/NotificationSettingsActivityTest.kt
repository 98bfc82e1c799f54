/*
 * Checks that turning off the notification switch is saved on the signed-in user's record. The
 * test first reads the stored setting as true and builds the settings screen. It waits until the
 * session holds the user and the switch shows On, then clicks the switch. After that it waits for
 * the stored setting to turn false, checks that aapRideStarted is false too, and waits for the
 * switch to show Off.
 */
package co.lorletix.mercury.ui.notification

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    @Test
    fun turningUserNotificationsOffIsSavedOnTheUser() {
        val uid = signIn()
        // The backend path the switch writes to, under the rider's uid.
        val path = "/rest/users/$uid/notificationSettings/userNotifications"
        assertEquals(true, FirebaseDatabase.readPath(path))
        val activity = Robolectric.buildActivity(
            NotificationSettingsActivity::class.java, Intent(app, NotificationSettingsActivity::class.java)
        ).setup().get()
        assertTrue(waitFor { AppSession.user.value?.userId == uid })
        // A lambda, so each call searches a fresh unmerged tree for the first node with a
        // toggleable state, taken to be the switch.
        val switch = { find(root(activity, merged = false)) { SemanticsProperties.ToggleableState in it.config } }
        assertTrue(waitFor { switch()?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.On })
        click(switch()!!)
        // The stored value is polled for rather than read once, because the write does not land at
        // the click.
        assertTrue(waitFor { FirebaseDatabase.readPath(path) == false })
        // Turning user notifications off also stores false for the ride-started setting.
        assertEquals(false, FirebaseDatabase.readPath("/rest/users/$uid/notificationSettings/aapRideStarted"))
        // The switch must reflect the change as well as the stored value.
        assertTrue(waitFor { switch()?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.Off })
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
