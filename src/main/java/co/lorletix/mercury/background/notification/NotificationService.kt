/*
 * Turns incoming Firebase Cloud Messaging messages that carry a title and body into a system
 * notification. Tapping it opens SplashScreenActivity with extras taken from the message data.
 * Every notification goes to one default channel, created once per process, and all share a single
 * id, so a new one replaces the last. New push tokens are reported to AppSession.
 */
package co.lorletix.mercury.background.notification

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.session.AppSession
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.splash.SplashScreenActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class NotificationService : FirebaseMessagingService() {

    companion object {
        /**
         * This flag is process-wide and resets when the process restarts. Creating a channel again
         * with an existing id does not make a second channel.
         */
        private var channelCreated = false
    }

    private fun showNotification(title: String, body: String, intent: Intent) {
        if (!channelCreated) {
            val channel = NotificationChannelCompat
                .Builder("lorletix_default_channel_id", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setDescription("A channel to rule them all")
                .setName("Super undocumented name to avoid crash")
                .build()

            NotificationManagerCompat.from(applicationContext).createNotificationChannel(channel)
            channelCreated = true
        }

        // The same number is both the PendingIntent request code and the notification id, so each
        // new notification replaces the one still on screen.
        val requestId = 42
        // Update the extras of a pending intent that is still outstanding
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            requestId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The channel id must match the one created above, or the notification will not show on
        // Android 8 and later.
        val notification = NotificationCompat.Builder(applicationContext, "lorletix_default_channel_id")
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_stat_onesignal_default)
            .setAutoCancel(true)
            .build()

        NotificationManagerCompat
            .from(applicationContext)
            .notify(requestId, notification)
    }

    override fun onMessageReceived(msg: RemoteMessage) = msg.run {
        val notification = msg.notification
        // Data-only messages, and messages missing a title or body, show nothing.
        if (notification?.title != null && notification.body != null) {
            when {
                // Branches are checked in order, so a message with both a deeplink and notif_type
                // dynamic_modal takes this branch.
                data["deeplink"] != null -> {
                    val intent = Intent(applicationContext, SplashScreenActivity::class.java).apply {
                        putExtra("deeplink", msg.data["deeplink"])
                        // This is true only when external_url is "true" in any letter case; a
                        // missing key gives null.
                        putExtra("is_external_link", msg.data["external_url"]?.toBoolean())
                        putExtra("notif_id", msg.data["notif_id"])
                    }
                    showNotification(notification.title!!, notification.body!!, intent)
                }
                data["notif_type"] == "dynamic_modal" -> {
                    val intent = Intent(applicationContext, SplashScreenActivity::class.java).apply {
                        putExtra("type", msg.data["notif_type"])
                        putExtra("modal_title", msg.data["title"])
                        putExtra("modal_body", msg.data["body"])
                        putExtra("notif_id", msg.data["notif_id"])
                    }
                    showNotification(notification.title!!, notification.body!!, intent)
                }
                else -> {
                    val intent = Intent(applicationContext, SplashScreenActivity::class.java).apply {
                        putExtra("notif_id", msg.data["notif_id"])
                    }
                    showNotification(notification.title!!, notification.body!!, intent)
                }
            }
        }

        // The run lambda must end in Unit so the expression body matches onMessageReceived's Unit
        // return type.
        Unit
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token value is not passed on; AppSession is only told that it changed.
        AppSession.onNewPushToken()
    }

}
