/*
 * Runs a started service that blinks a light while showing a foreground notification, driven by
 * start and stop commands that FlashLightIntent reads from the incoming intent. A start command
 * builds a low-priority notification whose tap and close action both send the stop intent back to
 * this service, then subscribes to blinkLight on the main thread. The service stops itself when
 * that subscription's first callback or its error arrives, on a stop command, or when started with
 * a null intent. onDestroy disposes the shared CompositeDisposable, which ends any running
 * subscription. Injection in onCreate fills blinkLight before onStartCommand uses it.
 */
package co.lorletix.mercury.background.flashlight

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import co.lorletix.mercury.R
import androidx.core.content.ContextCompat
import intents.FlashLightIntent
import javax.inject.Inject
import light.BlinkLight
import io.reactivex.disposables.CompositeDisposable

class FlashLightService : Service() {

    companion object

    @Inject lateinit var blinkLight: BlinkLight

    /**
     * Success callback of the blink subscription; stopping leads to onDestroy, which disposes that
     * subscription.
     */
    private fun blinkLightStateAction() {
        stopSelf()
    }

    /**
     * The error is logged before stopping, so a failed blink also ends the service and removes its
     * foreground notification.
     */
    private fun blinkLightErrorAction(error: Throwable) {
        timber.log.Timber.e(error)
        stopSelf()
    }

    private val disposables = CompositeDisposable()

    /**
     * Notification channels exist only from API 26 (O), so older versions return early. Creating a
     * channel whose id already exists adds no second channel, so calling this on every
     * notification build is harmless.
     */
    private fun ensureNotificationChannel(notificationManager: NotificationManager) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) return

        val notificationChannel = NotificationChannel(
            "FLASH_LIGHT_NOTIFICATION_CHANNEL_ID",
            getString(R.string.notification_flash_channel_title),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = getString(R.string.notification_flash_channel_description)
        }

        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun startBlinking() {
        // A disposed CompositeDisposable disposes anything added later, so blinking could never
        // run here; stopping avoids going to the foreground for nothing.
        if (disposables.isDisposed) {
            stopSelf()
            return
        }

        // Uses notification id 12 and runs before the subscription, so the notification is up for
        // the whole time the light blinks.
        startForeground(12, createNotification(this))

        disposables.add(
            blinkLight.start()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ blinkLightStateAction() }, { blinkLightErrorAction(it) })
        )
    }

    fun createNotification(context: Context): Notification {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls. Both the
        // content tap and the close action fire this same stop command.
        val repeatIntent = PendingIntent.getService(context, 0, FlashLightIntent(context).stopIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        ensureNotificationChannel(notificationManager)

        val turnOffAction = NotificationCompat.Action.Builder(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.notification_flash_light_stop), repeatIntent).build()

        return NotificationCompat.Builder(context, "FLASH_LIGHT_NOTIFICATION_CHANNEL_ID")
            .setPriority(Notification.PRIORITY_LOW)
            .setContentTitle(context.getString(R.string.notification_flash_light_title))
            .setColor(ContextCompat.getColor(context, R.color.pony_blue))
            .setSmallIcon(2131231413)
            .setContentIntent(repeatIntent)
            .addAction(turnOffAction)
            .build()
    }

    /**
     * Only started use is supported; a bind attempt is logged as an error and refused with null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        timber.log.Timber.e(Exception("Trying to bind service"))
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Fills the lateinit blinkLight; onCreate runs before any onStartCommand, so startBlinking
        // never reads it uninjected.
        dagger.android.AndroidInjection.inject(this)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            val command = FlashLightIntent(it).command()

            return when {
                command.isStart() -> {
                    startBlinking()
                    // If the system recreates a sticky service, the intent is null. That falls
                    // through to stopSelf() below without restarting the blinking.
                    START_STICKY
                }
                command.isStop() -> {
                    stopSelf()
                    START_NOT_STICKY
                }
                else -> {
                    // A command that is neither start nor stop leaves the service as it is.
                    START_NOT_STICKY
                }
            }
        }

        stopSelf()
        return START_NOT_STICKY
    }
}
