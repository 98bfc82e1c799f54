/*
 * Tests FlashLightService under Robolectric with cameras registered on the shadow CameraManager.
 * The start helper sends the start action through startForegroundService, picks up the recorded
 * intent and builds the service with it, so the service sees the same action Android would
 * deliver. One test checks the foreground notification, the torch blinking on a 500 ms period, and
 * the notification's stop action. The other checks that a camera without a flash makes the service
 * stop itself. The Backend class rule keeps BackendStandIn running across both tests.
 */
package co.lorletix.mercury.background

import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.background.flashlight.FlashLightService
import intents.FlashLightIntent
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class FlashLightServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val cameras = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    @get:Rule
    val reset = AppReset()

    /**
     * The characteristics carry only FLASH_INFO_AVAILABLE, set from flash, which is what decides
     * between the two tests' outcomes.
     */
    private fun addCamera(id: String, flash: Boolean) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash)
        shadowOf(cameras).addCamera(id, characteristics)
    }

    /** Starts the service as Android would: the start command through startForegroundService. */
    private fun start() = run {
        // Robolectric only records this call; nextStartedService gives back the intent, so
        // buildService receives the START action. startCommand(0, 1) delivers it with start id 1,
        // and the stop command later uses 2.
        app.startForegroundService(Intent(app, FlashLightService::class.java).setAction(FlashLightIntent.Command.START.action))
        val started = shadowOf(app).nextStartedService
        Robolectric.buildService(FlashLightService::class.java, started).create().startCommand(0, 1)
    }

    @Test
    fun startsBlinkingInTheForegroundAndItsStopActionStopsIt() {
        addCamera("0", flash = true)
        val controller = start()
        // Runs what the start command posted to the main looper, including the first torch switch.
        shadowOf(Looper.getMainLooper()).idle()

        val service = shadowOf(controller.get())
        val notification = service.lastForegroundNotification
        assertEquals(12, service.lastForegroundNotificationId)
        assertEquals(2131231413, notification.smallIcon.resId)
        assertEquals(R.drawable.flashlight_white_on, notification.smallIcon.resId)
        assertTrue(shadowOf(cameras).getTorchMode("0"))

        // The light blinks: off after one period, on again after the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(shadowOf(cameras).getTorchMode("0"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(shadowOf(cameras).getTorchMode("0"))

        // The notification's stop action sends the stop command back to the service.
        notification.actions[0].actionIntent.send()
        // Sending the PendingIntent is recorded as a started service, not run, so the test
        // delivers it itself through the same controller.
        val stop = shadowOf(app).nextStartedService
        assertTrue(FlashLightIntent(stop).command().isStop())
        // Uses start id 2, one past the start command's id.
        controller.withIntent(stop).startCommand(0, 2)
        assertTrue(service.isStoppedBySelf)
        // The torch is checked off only after destroy, so the assertion holds once the service is
        // destroyed.
        controller.destroy()
        assertFalse(shadowOf(cameras).getTorchMode("0"))
    }

    @Test
    fun withoutACameraFlashItStopsItself() {
        addCamera("0", flash = false)
        val controller = start()
        shadowOf(Looper.getMainLooper()).idle()

        // One idle is enough: without a flash the service calls stopSelf during start-up.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
