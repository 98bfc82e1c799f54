/*
 * Drives the QR scanner screen end to end under Robolectric by handing text straight to the
 * analyzer that the screen registers through ShadowImageAnalysis. Each test sets the phone battery
 * with a sticky broadcast and signs in at Paris with the camera permission granted. It opens the
 * scanner from an intent, waits for the analyzer and the view model's state, feeds a decoded id
 * and then checks which screen was started next. `pumpUntil` does the waiting: it mixes simulated
 * main-looper time with real sleeps so background work can finish. The analyzer list is cleared
 * before every test so `last()` always points at this test's scanner.
 */
package co.lorletix.mercury.ui.scanbike

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import java.time.Duration
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import app.session.AppSession
import app.ui.components.BarcodeAnalyzer
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.nextScreen
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.texts
import co.lorletix.mercury.ui.enterlockid.EnterLockIdActivity
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity
import co.lorletix.mercury.ui.unlock.UnlockActivity
import co.lorletix.mercury.ui.vehicle.VehicleCardEvent
import co.lorletix.mercury.ui.vehicle.VehicleViewEffect
import co.lorletix.mercury.ui.vehicle.VehicleViewModel
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowImageAnalysis::class], instrumentedPackages = ["androidx.camera.core"])
class ScanQrCodeTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * Analyzers are kept in a companion list across tests, so without this clear a stale analyzer
     * from an earlier activity could receive the scan.
     */
    @Before
    fun noAnalyzerYet() = ShadowImageAnalysis.analyzers.clear()

    /** Runs the main looper, frames included (the grid lays its slots out in a frame), until [done] holds. */
    private fun pumpUntil(done: () -> Boolean): Boolean {
        // Each round advances the main looper by 20 ms of simulated time and then sleeps 50 ms of
        // real time for other threads, so the wait gives up after 200 rounds (about 4 s simulated,
        // 10 s real) and returns false for the caller's assertTrue.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Because the broadcast is sticky, a receiver registered later still reads it; level 5 with
     * scale 100 gives 5 %.
     */
    private fun battery(percent: Int) {
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
    }

    /** Signed in at Paris with the camera allowed; the region's config is loaded. */
    private fun signedInInParis(): String {
        val uid = signIn()
        locateAt(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The user record and the current region both load asynchronously; the tests below need
        // both before a scanner opens.
        assertTrue(pumpUntil { AppSession.user.value != null && AppSession.currentRegion != null })
        return uid
    }

    /** Opens the scanner and waits for its camera and the region's rules (battery thresholds, group slots). */
    private fun openScanner(intent: Intent): ScanQrCodeActivity {
        // setup() runs the activity through create, start and resume, but the camera binding and
        // the rules arrive later, hence the wait on the next line.
        val screen = Robolectric.buildActivity(ScanQrCodeActivity::class.java, intent).setup().get()
        assertTrue(pumpUntil { ShadowImageAnalysis.analyzers.isNotEmpty() && screen.vm.state.value.orEmpty().isNotEmpty() })
        // In group mode the grid starts with two placeholder slots; waiting for them means the
        // region's group slots have been laid out.
        if (intent.getBooleanExtra("EXTRA_GROUP_RIDE_MODE", false)) assertTrue(pumpUntil { emptySlots(screen) == 2 })
        return screen
    }

    /**
     * A slot still showing the placeholder string counts as empty, so this number falls as scans
     * fill the grid and rises when one is removed.
     */
    private fun emptySlots(screen: ScanQrCodeActivity) = texts(root(screen, merged = false)).count { it == app.getString(R.string.group_ride_scan_placeholder) }

    /** The camera decodes [text]: the scanner's analyzer hands it on as ML Kit would. */
    private fun scan(text: String) {
        (ShadowImageAnalysis.analyzers.last() as BarcodeAnalyzer).onScanned(text)
        // Idling runs whatever the scan posted to the main looper before the caller looks for the
        // next screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The `!!` turns a missing label into an immediate failure instead of a silent no-op.
     */
    private fun click(screen: ScanQrCodeActivity, text: String) = click(find(root(screen, merged = false), text)!!)

    @Test
    fun theMapsUnlockOpensTheScannerWhoseScanOpensTheUnlockScreen() {
        battery(80)
        AppPreferences(app).setSeenTutorial(true)
        val uid = signedInInParis()
        // Marks the user's ID check as passed and selects a payment method before the unlock
        // button is pressed.
        FirebaseDatabase.writePath("/rest/users/$uid/id_verification", mapOf("succeeded" to true))
        FirebaseDatabase.writePath("/stripe_customers/$uid/selected_payment_method", "pm_card")
        // The map's unlock button, through the card's view model; its navigation runs on the map as the card does it.
        val map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        val card = KoinPlatform.getKoin().get<VehicleViewModel>()
        // The extra buffer lets tryEmit succeed without suspending once a collector is attached.
        val events = MutableSharedFlow<VehicleCardEvent>(extraBufferCapacity = 8)
        card.effects.filterIsInstance<VehicleViewEffect.Navigate>().onEach { it.navigate(map) }.launchIn(map.lifecycleScope)
        card.bind(events, map.lifecycleScope)
        // A shared flow without replay drops values that arrive with no subscriber, so the click
        // is emitted only after bind() is collecting.
        assertTrue(pumpUntil { events.subscriptionCount.value > 0 })
        events.tryEmit(VehicleCardEvent.UnlockBtClicked(0.8f))
        val scanner = nextScreen(app)!!
        assertEquals(ScanQrCodeActivity::class.java.name, scanner.component?.className)

        // The scanner is opened with the exact intent the map started, so its extras come from the
        // unlock path.
        openScanner(scanner)
        scan("s00001")
        val next = nextScreen(app)!!
        assertEquals(UnlockActivity::class.java.name, next.component?.className)
        // A single scan in normal mode hands the unlock screen a list with just that id.
        assertEquals(arrayListOf("s00001"), next.getStringArrayListExtra(UnlockActivity.EXTRA_VEHICLE_IDS))
    }

    @Test
    fun aScanWithALowPhoneBatteryShowsTheWarning() {
        battery(5)
        signedInInParis()
        openScanner(Intent(app, ScanQrCodeActivity::class.java).putExtra("EXTRA_ENTRY_POINT", "Map view"))
        // Paris asks scooters for 10 % and bicycles for 5 %.
        scan("S00001")
        assertEquals("co.lorletix.mercury.ui.warning.WarningLowBatteryActivity", nextScreen(app)?.component?.className)
    }

    @Test
    fun enterTheIdOpensTheTypingScreen() {
        battery(80)
        signedInInParis()
        val screen = openScanner(Intent(app, ScanQrCodeActivity::class.java).putExtra("EXTRA_ENTRY_POINT", "Map view"))
        click(screen, app.getString(R.string.enter_bike_id))
        // The typing screen is read straight from the shadow application's started-activity queue.
        assertEquals(EnterLockIdActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun aGroupScanAddsSlotsRemovesOneAndUnlocksTheSelected() {
        battery(80)
        signedInInParis()
        val screen = openScanner(
            Intent(app, ScanQrCodeActivity::class.java).putExtra("EXTRA_ENTRY_POINT", "Riding View").putExtra("EXTRA_GROUP_RIDE_MODE", true)
        )
        // Each scan is checked with the backend (pre-auth) and fills a slot of the grid.
        scan("S00001")
        // After the first pre-authorised scan one of the two slots is filled.
        assertTrue(pumpUntil { "S00001" in texts(root(screen, merged = false)) && emptySlots(screen) == 1 })
        scan("E00001")
        assertTrue(pumpUntil { "E00001" in texts(root(screen, merged = false)) && emptySlots(screen) == 0 })
        // A tap on a slot takes its vehicle out of the group.
        click(screen, "S00001")
        // Removing a vehicle frees its slot again, leaving only E00001 to be unlocked.
        assertTrue(pumpUntil { "S00001" !in texts(root(screen, merged = false)) && emptySlots(screen) == 1 })
        click(screen, app.getString(R.string.camera_validate))
        val next = nextScreen(app)!!
        assertEquals(UnlockActivity::class.java.name, next.component?.className)
        assertEquals(arrayListOf("E00001"), next.getStringArrayListExtra(UnlockActivity.EXTRA_VEHICLE_IDS))
    }

    @Test
    fun aGroupRideUnderTheMinimumBalanceOffersATopUp() {
        battery(80)
        // Paris offers group rides; paying by Bancontact, a group needs 20.00 on the balance (the rider has 10.00).
        FirebaseDatabase.writePath("/regions/paris/features/group_ride", mapOf("enabled" to true, "max_group_size" to 3))
        FirebaseDatabase.writePath("/regions/paris/pricing/unlocking/balance_rules/group_ride_bancontact", mapOf("op" to "gte", "balance" to 2000))
        val uid = signedInInParis()
        FirebaseDatabase.writePath("/stripe_customers/$uid/preferred_payment_method_type", "bancontact")
        val screen = openScanner(Intent(app, ScanQrCodeActivity::class.java).putExtra("EXTRA_ENTRY_POINT", "Map view"))
        // The group ride option appears only once the region's feature flag has reached the
        // screen.
        assertTrue(pumpUntil { app.getString(R.string.group_ride) in texts(root(screen, merged = false)) })
        click(screen, app.getString(R.string.group_ride))
        (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_alert_confirm_bt)!!).performClick()
        // Idling lets the confirmation's click open the next dialog, the balance offer.
        shadowOf(Looper.getMainLooper()).idle()
        val offer = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.group_ride_modal_min_balance, 2000), offer.findViewById<TextView>(R.id.dialog_alert_message)!!.text.toString())
        offer.findViewById<TextView>(R.id.dialog_alert_confirm_bt)!!.performClick()
        // Confirming the offer leads to the top-up screen.
        assertEquals(ObmeTixActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
