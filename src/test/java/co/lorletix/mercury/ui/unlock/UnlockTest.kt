package co.lorletix.mercury.ui.unlock

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import app.backend.LockStandIn
import android.os.Looper
import android.view.inputmethod.EditorInfo
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.LockLink
import co.lorletix.mercury.R
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.nextScreen
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.ui.enterlockid.EnterLockIdActivity
import co.lorletix.mercury.ui.warning.WarningLowBatteryActivity
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import com.google.firebase.database.FirebaseDatabase
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import org.koin.core.context.GlobalContext
import payment.PaymentHelper
import com.stripe.android.PaymentConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UnlockTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** The phone's battery at [percent]. */
    private fun battery(percent: Int) {
        // A sticky ACTION_BATTERY_CHANGED stays available to anyone who reads it later, so the app
        // sees this level whenever it asks; with EXTRA_SCALE at 100, the level reads as a
        // percentage.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
    }

    /**
     * Signs in with the phone at the seeded parking zone in Paris, and waits for the region's
     * configuration and Stripe's. Returns the uid.
     */
    private fun signedInInParis(): String {
        val uid = signIn()
        locateAt(app)
        // Waits until the session has a user, the region configuration flow's first value is
        // non-null, and PaymentConfiguration.getInstance stops throwing, meaning Stripe is
        // configured.
        assertTrue(waitFor {
            AppSession.user.value != null && runBlocking { AppSession.regionConfigFlow.first() } != null &&
                runCatching { PaymentConfiguration.getInstance(app) }.isSuccess
        })
        return uid
    }

    private fun typeId(id: String): EnterLockIdActivity {
        val screen = Robolectric.buildActivity(EnterLockIdActivity::class.java, Intent(app, EnterLockIdActivity::class.java)).setup().get()
        val field = screen.findViewById<android.widget.EditText>(R.id.manual_code_entry)!!
        field.setText(id)
        // Fires the keyboard's Done action on the field, as pressing that key would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        return screen
    }

    @Test
    fun aTooShortIdShowsItsMessage() {
        battery(80)
        // Three characters are too few; this check needs no sign-in.
        typeId("s01")
        // Lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.error_vehicle_id_too_short), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLowBatteryShowsTheWarningAndCloseFinishesIt() {
        // 3 percent diverts the typed id to the low battery warning instead of the unlock screen.
        battery(3)
        signedInInParis()
        typeId("S00001")
        val next = nextScreen(app)!!
        assertEquals(WarningLowBatteryActivity::class.java.name, next.component?.className)
        val warning = Robolectric.buildActivity(WarningLowBatteryActivity::class.java, next).setup().get()
        warning.findViewById<android.view.View>(R.id.close)!!.performClick()
        assertTrue(warning.isFinishing)
    }

    @Test
    fun aTypedIdOpensTheUnlockScreenForIt() {
        battery(80)
        // Typed in lower case, the id reaches UnlockActivity upper-cased, in a one-element list.
        typeId("s00001")
        val next = nextScreen(app)!!
        assertEquals(UnlockActivity::class.java.name, next.component?.className)
        assertEquals(arrayListOf("S00001"), next.getStringArrayListExtra(UnlockActivity.EXTRA_VEHICLE_IDS))
    }

    @Test
    fun aSecondDoneOnTheKeyboardOpensNoSecondUnlock() {
        battery(80)
        val screen = typeId("s00001")
        assertEquals(UnlockActivity::class.java.name, nextScreen(app)!!.component?.className)
        screen.findViewById<android.widget.EditText>(R.id.manual_code_entry)!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Pumps the main looper for about one second (20 × 50 ms), so a second launch posted with
        // a delay would have time to be queued.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun unlockingAScooterMakesItTheUsersOngoingTrip() {
        battery(80)
        val uid = signedInInParis()
        // Only create() runs at first, so the Google Pay launcher is built before start(), since
        // activity result callbacks must be registered before an activity is started.
        val controller = Robolectric.buildActivity(EnterLockIdActivity::class.java, Intent(app, EnterLockIdActivity::class.java)).create()
        val host = controller.get()
        val launcher = GooglePayLauncher(host, PaymentHelper.createGooglePayConfig(host), {}, {})
        controller.start().resume()
        val vm = GlobalContext.get().get<UnlockViewModel>()
        // Goes straight to the view model with one scooter, skipping the id screen.
        vm.unlockVehicles(host, listOf("S00001"), true, launcher, emptyFlow())
        assertTrue(waitFor { vm.unlockStateFlow.value is UnlockState.Unlocked })
        assertEquals("S00001", FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/vehicle_id"))
        assertEquals("IN_USE", FirebaseDatabase.readPath("/rest/scooters/S00001/status"))
    }

    @Test
    fun aBicycleUnlockGoesThroughTheBluetoothHandshake() {
        battery(80)
        val uid = signedInInParis()
        // Grants Bluetooth scan and connect up front, so the unlock flow finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val lock = LockStandIn("B00001")
        val link = LockLink(lock, app)
        val controller = Robolectric.buildActivity(EnterLockIdActivity::class.java, Intent(app, EnterLockIdActivity::class.java)).create()
        val host = controller.get()
        val launcher = GooglePayLauncher(host, PaymentHelper.createGooglePayConfig(host), {}, {})
        controller.start().resume()
        val vm = GlobalContext.get().get<UnlockViewModel>()
        vm.unlockVehicle(host, "B00001", true, launcher, emptyFlow())
        assertTrue(waitFor { link.serve(); vm.unlockStateFlow.value !is UnlockState.Loading })
        assertEquals(UnlockState.Unlocked(true), vm.unlockStateFlow.value)
        // One key, the backend's answer to the lock's challenge; the lock was closed again after it opened.
        assertEquals(1, lock.keysReceived.size)
        assertEquals(LockStandIn.STATUS_LOCKED, lock.status)
        assertEquals("B00001", FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/vehicle_id"))
        // The lock reported busy (no state), then closed again.
        assertEquals(listOf(null, true), BackendStandIn.lockReportsOf("B00001").filter { it.action == "start_trip" }.map { it.locked })
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
