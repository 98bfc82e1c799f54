package co.lorletix.mercury.ui.findbike

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.prefs.AppPreferences
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.entities.MarkerData
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertTrue
import co.lorletix.mercury.signIn
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** Runs the main looper until [done] holds or about fifteen seconds pass. */
    private fun pumpUntil(done: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun aTappedVehicleShowsItsCardWhoseButtonsReserveThenCancel() {
        AppPreferences(app).setSeenTutorial(true)
        locateAt(app, 48.8570, 2.3530)
        val uid = signIn()
        val map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        assertTrue(pumpUntil { map.presenter.vehicles.value.size == 3 && AppSession.user.value != null && AppSession.currentRegion != null })
        val scooter = map.presenter.vehicles.value.single { it.id == "S00001" }

        // The marker's tap brings in the card, which shows the vehicle.
        map.onMarkerClick(MarkerData(scooter))
        val card = map.supportFragmentManager.findFragmentById(map.binding.activityFindBikesVehicleCard.id)!!
        fun cardRoot() = ((card.view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
        assertTrue(pumpUntil { find(cardRoot(), scooter.nameOrDefault) != null })

        // Reserve: the reservation is written on the user and the card, now the reserved vehicle's,
        // offers to cancel it; cancelled, it is gone.
        click(find(cardRoot(), "Reserve")!!)
        assertTrue(pumpUntil { FirebaseDatabase.readPath("/rest/users/$uid/reservations") != null && find(cardRoot(), "Cancel reservation") != null })
        click(find(cardRoot(), "Cancel reservation")!!)
        assertTrue(pumpUntil { FirebaseDatabase.readPath("/rest/users/$uid/reservations") == null && find(cardRoot(), "Cancel reservation") == null })
    }

    @Test
    fun anOutstandingPaymentIsWarnedOfUntilDismissed() {
        AppPreferences(app).setSeenTutorial(true)
        val uid = signIn()
        FirebaseDatabase.writePath("/rest/users/$uid/creditBalance", -450)
        FirebaseDatabase.writePath("/rest/users/$uid/outstanding_payment_warning_created_at", "2026-12-01T10:00:00Z")
        val map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        val warning = map.viewModel.warningFlow()
        warning.observe(map) { }
        assertTrue("${warning.value}", pumpUntil { warning.value == (450 to true) })

        map.viewModel.dismissWarning()
        assertTrue(pumpUntil { warning.value == (450 to false) })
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
