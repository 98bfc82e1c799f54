/*
 * Checks the settings screen under Robolectric: it shows the version, logout signs the user out
 * and returns to the map, and the notifications row opens its own settings screen. Each test
 * builds SettingsActivity fresh and finds rows through the semantics helpers, then reads the
 * started intent from the shadow application. The backend is a class rule shared by all tests, and
 * AppReset runs for each one.
 */
package co.lorletix.mercury.ui.settings

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.BuildConfig
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.notification.NotificationSettingsActivity
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * setup() drives the activity to resumed, so its rows exist when the test searches.
     */
    private fun launch(): SettingsActivity {
        val intent = Intent(app, SettingsActivity::class.java)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
    }

    @Test
    fun settingsShowTheAppVersion() {
        val settings = launch()
        // The shown version string ends with the version code, and the next line pins that code so
        // the expected text stays valid.
        assertNotNull(find(root(settings), "1.0_1637"))
        assertEquals(1637, BuildConfig.VERSION_CODE)
    }

    @Test
    fun logoutSignsOutAndOpensTheMap() {
        signIn()
        val settings = launch()
        click(find(root(settings), app.getString(R.string.generic_logout_underlined), clickable = true)!!)
        // Sign-out completes asynchronously, so the test waits for the current user to clear
        // before asserting.
        waitFor { FirebaseAuth.getInstance().currentUser == null }
        assertNull(FirebaseAuth.getInstance().currentUser)
        val next = shadowOf(app).nextStartedActivity!!
        assertEquals(FindBikesActivity::class.java.name, next.component?.className)
        // Masking with both flags checks that each is set while ignoring any other flags on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun notificationsRowOpensTheNotificationSettings() {
        signIn()
        val settings = launch()
        val title = app.getString(R.string.settings_notifications)
        click(find(root(settings), title, clickable = true)!!)
        val next = shadowOf(app).nextStartedActivity!!
        assertEquals(NotificationSettingsActivity::class.java.name, next.component?.className)
        // Building the started screen from its own intent shows that it opens with the same title
        // as the row.
        val notifications = Robolectric.buildActivity(NotificationSettingsActivity::class.java, next).setup().get()
        assertNotNull(find(root(notifications), title))
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
