/*
 * Tests how NotificationService turns FCM RemoteMessages into notifications. push builds a message
 * with the gcm.n.e flag and a fixed title and body, which mark it as a notification, plus the
 * given data pairs. deliver runs onMessageReceived on a created service, checks that exactly one
 * notification titled "Pony" was posted, and returns the intent its content PendingIntent starts.
 * The tests check the extras for a deep link and for a dynamic modal. They also check that the
 * modal appears once the splash opens FindBikesActivity, and that a message with only data posts
 * nothing.
 */
package co.lorletix.mercury.background

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import android.widget.TextView
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.nextScreen
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.background.notification.NotificationService
import co.lorletix.mercury.ui.splash.SplashScreenActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** A push as FCM hands it to the app: the notification part under the gcm.n. keys, the rest as data. */
    private fun push(vararg data: Pair<String, String>): RemoteMessage =
        RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("gcm.n.e", "1").addData("gcm.n.title", "Pony").addData("gcm.n.body", "Your ride is waiting")
            .apply { data.forEach { (key, value) -> addData(key, value) } }
            .build()

    /** Delivers the push to the service as the app registers it, then returns the intent its notification opens. */
    private fun deliver(message: RemoteMessage): android.content.Intent {
        // create() runs the service's onCreate. onMessageReceived is then called directly, so no
        // FCM delivery is involved.
        Robolectric.buildService(NotificationService::class.java).create().get().onMessageReceived(message)
        // The shadow NotificationManager lists everything posted. A missing or duplicate post
        // fails the size check.
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        // "android.title" is the key of Notification.EXTRA_TITLE, filled from gcm.n.title.
        assertEquals("Pony", notifications[0].extras.getString("android.title"))
        // The shadow PendingIntent exposes the saved intent and whether it was made for an
        // activity, which is checked before the intent is returned.
        val contentIntent = shadowOf(notifications[0].contentIntent)
        assertTrue(contentIntent.isActivity)
        return contentIntent.savedIntent
    }

    @Test
    fun aPushWithADeepLinkOpensTheSplashWithTheLink() {
        // The data string "TRUE" under external_url has to come out as the boolean extra
        // is_external_link, and deeplink and notif_id pass through by their own names.
        val intent = deliver(push("deeplink" to "https://pony.example/app/scan", "external_url" to "TRUE", "notif_id" to "n1"))

        assertEquals(SplashScreenActivity::class.java.name, intent.component?.className)
        assertEquals("https://pony.example/app/scan", intent.getStringExtra("deeplink"))
        // Compared with true instead of asserted directly, so missing extras (null) fail as well
        // as false.
        assertEquals(true, intent.extras?.getBoolean("is_external_link"))
        assertEquals("n1", intent.getStringExtra("notif_id"))
    }

    @Test
    fun aDynamicModalPushCarriesTheModalTexts() {
        // The data's title and body are separate from the notification's "Pony" text and travel as
        // modal_title and modal_body.
        val intent = deliver(push("notif_type" to "dynamic_modal", "title" to "Hello", "body" to "A free ride", "notif_id" to "n2"))

        assertEquals(SplashScreenActivity::class.java.name, intent.component?.className)
        assertEquals("dynamic_modal", intent.getStringExtra("type"))
        assertEquals("Hello", intent.getStringExtra("modal_title"))
        assertEquals("A free ride", intent.getStringExtra("modal_body"))

        // Its tap opens the splash, which opens the map with the modal shown over it.
        Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup()
        // nextScreen waits up to a minute for the splash to start its next activity; !! fails if
        // it starts none. Building FindBikesActivity with that intent carries the modal extras
        // onto it.
        Robolectric.buildActivity(FindBikesActivity::class.java, nextScreen(app)!!).setup()
        // getLatestDialog gives the most recently shown dialog, which has to be the modal for the
        // text checks to pass.
        val modal = ShadowDialog.getLatestDialog()
        assertTrue(modal.isShowing)
        assertEquals("Hello", modal.findViewById<TextView>(R.id.dialog_alert_title)!!.text.toString())
        assertEquals("A free ride", modal.findViewById<TextView>(R.id.dialog_alert_message)!!.text.toString())
    }

    @Test
    fun aDataOnlyPushShowsNothing() {
        // Without the gcm.n. keys the message has no notification part.
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").addData("deeplink", "https://pony.example/app/scan").build()
        Robolectric.buildService(NotificationService::class.java).create().get().onMessageReceived(message)

        assertTrue(shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.isEmpty())
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
