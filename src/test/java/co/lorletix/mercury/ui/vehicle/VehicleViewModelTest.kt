package co.lorletix.mercury.ui.vehicle

import android.app.Application
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.prefs.AppPreferences
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.promocode.AddPromoCodeActivity
import co.lorletix.mercury.data.vehicles.Vehicle
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VehicleViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private lateinit var map: FindBikesActivity
    private lateinit var vm: VehicleViewModel
    /**
     * The extra buffer lets tryEmit succeed without suspending while the collector is busy.
     */
    private val events = MutableSharedFlow<VehicleCardEvent>(extraBufferCapacity = 8)

    /** Opens the map signed in, binds the card's view model to [events] and selects the scooter S00001. */
    private fun selectScooter(): Vehicle {
        AppPreferences(app).setSeenTutorial(true)
        locateAt(app, 48.8570, 2.3530)
        uid = signIn()
        map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        // All three vehicles, the user and the current region must be present before a vehicle is
        // chosen.
        assertTrue(waitFor { map.presenter.vehicles.value.size == 3 && AppSession.user.value != null && AppSession.currentRegion != null })
        val scooter = map.presenter.vehicles.value.single { it.id == "S00001" }

        vm = KoinPlatform.getKoin().get<VehicleViewModel>()
        vm.bind(events, map.lifecycleScope)
        // A shared flow without replay drops values emitted while it has no subscriber, so the
        // selection waits until bind is collecting.
        assertTrue(waitFor { events.subscriptionCount.value > 0 })
        events.tryEmit(VehicleCardEvent.Selected(scooter, null))
        // The state's text serves as the failure message.
        assertTrue("${vm.state}", waitFor { vm.state.selectedVehicle == scooter && vm.state.config != null })
        return scooter
    }

    /**
     * Set by selectScooter and used to build the signed-in user's database paths.
     */
    private var uid = ""

    @Test
    fun selectingAVehicleFillsTheCardState() {
        // Selecting shows the vehicle with its distance and the configured texts.
        selectScooter()
        assertTrue(vm.state.isSignedIn)
        // The scooter lies about 92 metres from the position set at 48.8570, 2.3530, give or take
        // 2 metres.
        assertEquals(92.0, vm.state.vehicleDistanceMeters!!, 2.0)
        assertEquals(40, vm.state.rangeByVehicleModel["s1"])
    }

    @Test
    fun reservingThenCancellingWritesThenRemovesTheReservation() {
        selectScooter()

        // Reserve: the backend writes the reservation on the user, the card closes.
        events.tryEmit(VehicleCardEvent.LeftBtClicked(null))
        assertTrue("${vm.state}", waitFor { vm.state.selectedVehicle == null && !vm.state.isReserving })
        @Suppress("UNCHECKED_CAST")
        val reservations = FirebaseDatabase.readPath("/rest/users/$uid/reservations") as Map<String, Map<String, Any?>>?
        assertEquals("S00001", reservations?.values?.single()?.get("vehicle_id"))

        // Cancel by its id: the reservation is gone.
        events.tryEmit(VehicleCardEvent.LeftBtClicked(reservations!!.keys.toList()))
        // With its only reservation removed, the user's reservations path reads as null.
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/reservations") == null && !vm.state.isReserving })
    }

    @Test
    fun theDrawersPromoCodeEntryOpensItsScreen() {
        AppPreferences(app).setSeenTutorial(true)
        signIn()
        val map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        map.binding.activityFindBikesDrawer.promoCodeButton.performClick()
        assertEquals(AddPromoCodeActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun ringingAsksTheBackendAndEndsAfterThreeSeconds() {
        selectScooter()

        events.tryEmit(VehicleCardEvent.RingBtClicked)
        assertTrue("${vm.state}", waitFor { vm.state.isRinging })
        assertTrue("${vm.state}", waitFor { !vm.state.isRinging })
        assertEquals(listOf("S00001"), BackendStandIn.rungVehicles())
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
