package co.lorletix.mercury.ui.vehicle

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.prefs.AppPreferences
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.signIn
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.promocode.AddPromoCodeActivity
import co.lorletix.mercury.data.vehicles.Vehicle
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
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

    private fun pumpUntil(done: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * The device grants location and is at [latitude], [longitude]; the session, which started with
     * the app before the grant, starts again as it would in a new process.
     */
    private fun locateDevice(latitude: Double, longitude: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
        (AppSession::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(AppSession) as CoroutineScope?)?.cancel()
        AppSession.initialize(app, CoroutineScope(SupervisorJob() + Dispatchers.Main))
    }

    private lateinit var map: FindBikesActivity
    private lateinit var vm: VehicleViewModel
    private val events = MutableSharedFlow<VehicleCardEvent>(extraBufferCapacity = 8)

    /** Opens the map signed in, binds the card's view model to [events] and selects the scooter S00001. */
    private fun selectScooter(): Vehicle {
        AppPreferences(app).setSeenTutorial(true)
        locateDevice(48.8570, 2.3530)
        uid = signIn()
        map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        assertTrue(pumpUntil { map.presenter.vehicles.value.size == 3 && AppSession.user.value != null && AppSession.currentRegion != null })
        val scooter = map.presenter.vehicles.value.single { it.id == "S00001" }

        vm = KoinPlatform.getKoin().get<VehicleViewModel>()
        vm.bind(events, map.lifecycleScope)
        assertTrue(pumpUntil { events.subscriptionCount.value > 0 })
        events.tryEmit(VehicleCardEvent.Selected(scooter, null))
        assertTrue("${vm.state}", pumpUntil { vm.state.selectedVehicle == scooter && vm.state.config != null })
        return scooter
    }

    private var uid = ""

    @Test
    fun selectingAVehicleFillsTheCardState() {
        // Selecting shows the vehicle with its distance and the configured texts.
        selectScooter()
        assertTrue(vm.state.isSignedIn)
        assertEquals(92.0, vm.state.vehicleDistanceMeters!!, 2.0)
        assertEquals(40, vm.state.rangeByVehicleModel["s1"])
    }

    @Test
    fun reservingThenCancellingWritesThenRemovesTheReservation() {
        selectScooter()

        // Reserve: the backend writes the reservation on the user, the card closes.
        events.tryEmit(VehicleCardEvent.LeftBtClicked(null))
        assertTrue("${vm.state}", pumpUntil { vm.state.selectedVehicle == null && !vm.state.isReserving })
        @Suppress("UNCHECKED_CAST")
        val reservations = FirebaseDatabase.readPath("/rest/users/$uid/reservations") as Map<String, Map<String, Any?>>?
        assertEquals("S00001", reservations?.values?.single()?.get("vehicle_id"))

        // Cancel by its id: the reservation is gone.
        events.tryEmit(VehicleCardEvent.LeftBtClicked(reservations!!.keys.toList()))
        assertTrue(pumpUntil { FirebaseDatabase.readPath("/rest/users/$uid/reservations") == null && !vm.state.isReserving })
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
        assertTrue("${vm.state}", pumpUntil { vm.state.isRinging })
        assertTrue("${vm.state}", pumpUntil { !vm.state.isRinging })
        assertEquals(listOf("S00001"), BackendStandIn.rungVehicles())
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
