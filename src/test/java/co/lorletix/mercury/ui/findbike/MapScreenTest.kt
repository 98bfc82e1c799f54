/*
 * Checks map-screen behaviour through the activity's presenter and view model rather than through
 * the map view itself. It covers a tapped vehicle's card reserving and then cancelling, the
 * outstanding-payment warning and its dismissal, and region lookup recovering after a point
 * outside every region. Each test waits on AppSession, the presenter's vehicle list or database
 * paths, because all of these update asynchronously.
 */
package co.lorletix.mercury.ui.findbike

import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.entities.MarkerData
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertTrue
import co.lorletix.mercury.signIn
import org.junit.ClassRule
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

    @Test
    fun aTappedVehicleShowsItsCardWhoseButtonsReserveThenCancel() {
        AppPreferences(app).setSeenTutorial(true)
        locateAt(app, 48.8570, 2.3530)
        val uid = signIn()
        val map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        // All three are awaited, so the tap runs with the vehicles, the user and the region
        // already loaded.
        assertTrue(waitFor { map.presenter.vehicles.value.size == 3 && AppSession.user.value != null && AppSession.currentRegion != null })
        val scooter = map.presenter.vehicles.value.single { it.id == "S00001" }

        // The marker's tap brings in the card, which shows the vehicle.
        map.onMarkerClick(MarkerData(scooter))
        // The card is the fragment in the vehicle card container; its view must exist before
        // cardRoot is called.
        val card = map.supportFragmentManager.findFragmentById(map.binding.activityFindBikesVehicleCard.id)!!
        // A function, so every poll reads the card's current root.
        fun cardRoot() = root(card.view!!)
        assertTrue(waitFor { find(cardRoot(), scooter.nameOrDefault) != null })

        // Reserve: the reservation is written on the user and the card, now the reserved vehicle's,
        // offers to cancel it; cancelled, it is gone.
        click(find(cardRoot(), "Reserve")!!)
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/reservations") != null && find(cardRoot(), "Cancel reservation") != null })
        click(find(cardRoot(), "Cancel reservation")!!)
        // Both the reservation in the database and the cancel button must be gone.
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/reservations") == null && find(cardRoot(), "Cancel reservation") == null })
    }

    @Test
    fun anOutstandingPaymentIsWarnedOfUntilDismissed() {
        AppPreferences(app).setSeenTutorial(true)
        val uid = signIn()
        // A balance of -450 is expected to surface as the pair (450 to true): the amount as a
        // positive number, with the warning shown.
        FirebaseDatabase.writePath("/rest/users/$uid/creditBalance", -450)
        FirebaseDatabase.writePath("/rest/users/$uid/outstanding_payment_warning_created_at", "2026-12-01T10:00:00Z")
        val map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        val warning = map.viewModel.warningFlow()
        // An empty observer keeps the LiveData active, so its value updates while the test polls
        // it.
        warning.observe(map) { }
        // The current value is the failure message, so a mismatch shows the pair actually seen.
        assertTrue("${warning.value}", waitFor { warning.value == (450 to true) })

        map.viewModel.dismissWarning()
        // Dismissing keeps the amount and only turns the flag to false.
        assertTrue(waitFor { warning.value == (450 to false) })
    }

    @Test
    fun aPositionOutsideTheServiceAreaLeavesTheNextOneLookedUp() {
        signIn()
        // No region covers this point: the backend answers 404.
        locateAt(app, 0.0, 0.0)
        assertTrue(waitFor { AppSession.user.value != null })
        // A one-second real pause after the failed lookup, before the next fix arrives.
        Thread.sleep(1000)
        // A fresh GPS fix with the current time and 5 m accuracy.
        val paris = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.8566
            longitude = 2.3522
            accuracy = 5f
            time = System.currentTimeMillis()
        }
        // Delivered through the shadow LocationManager; the test then expects a new lookup to set
        // a region.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(paris)
        assertTrue(waitFor { AppSession.currentRegion != null })
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
