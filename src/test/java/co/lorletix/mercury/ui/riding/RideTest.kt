package co.lorletix.mercury.ui.riding

import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.model.TripEndFlow
import app.api.model.UnlockRequestBody
import app.api.model.UnlockRequestVehicle
import app.backend.BackendStandIn
import app.core2.ApiService
import app.riding.state.RidingState
import app.selvara.RideViewModel
import app.session.AppSession
import app.zone.PointGeometry
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.signIn
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import riding.TripStatus

/** The riding screen's view model against the backend: pause, resume, the end check and the end of a ride. */
@RunWith(RobolectricTestRunner::class)
class RideTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private fun pumpUntil(done: () -> Boolean): Boolean {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Signs in at the Paris parking zone, rides scooter S00001 and opens the riding view model on it. */
    private fun riding(): Pair<String, RideViewModel> {
        // The phone's battery, which the end of a ride reports.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val uid = signIn()
        locateAt(app)
        assertTrue(pumpUntil { AppSession.user.value != null && runBlocking { AppSession.regionConfigFlow.first() } != null })
        // The app's client asks the backend to start the ride, as the unlock screen does.
        await {
            GlobalContext.get().get<ApiService>().unlockVehicle(
                UnlockRequestBody(listOf(UnlockRequestVehicle("S00001")), phoneBatteryLevel = 0.8, position = PointGeometry(listOf(2.3522, 48.8566)))
            )
        }
        val vm = GlobalContext.get().get<RideViewModel>()
        scope.launch { vm.walletFlow().collect {} }
        scope.launch { vm.vehicleCardFlow.collect {} }
        assertTrue(pumpUntil { vm.getRidingViewState().value.isRiding && vm.getSelectedTripState() != null })
        return uid to vm
    }

    private fun <T> await(block: suspend () -> T): T {
        val result = scope.async { block() }
        assertTrue(pumpUntil { result.isCompleted })
        return runBlocking { result.await() }
    }

    private fun status(vm: RideViewModel) = (vm.getRidingViewState().value.items.single() as RidingState.TripState).status

    @Test
    fun pauseThenResume() {
        val (uid, vm) = riding()
        await { vm.pauseTrip() }
        assertTrue(pumpUntil { status(vm) == TripStatus.Paused })
        assertTrue(FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/current_pause_id") != null)
        await { vm.resumeWithoutBluetooth() }
        assertTrue(pumpUntil { status(vm) == TripStatus.Standard })
        assertNull(FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/current_pause_id"))
        scope.cancel()
    }

    @Test
    fun endingInAParkingZoneGoesOnAndEndingOutsideOneIsStrictForScooters() {
        val (_, vm) = riding()
        assertEquals(TripEndFlow.STANDARD, await { vm.getEndTripFlow() })
        locateAt(app, 48.87, 2.33)
        await { AppSession.position.first { it.latitude == 48.87 } }
        assertEquals(TripEndFlow.STRICT_PARKING, await { vm.getEndTripFlow() })
        scope.cancel()
    }

    @Test
    fun anEndedRideIsChargedItsUnlockingAndStartedMinutes() {
        val (uid, vm) = riding()
        val tripId = vm.tripIdList().single()
        assertTrue(await { vm.reportAutoEndResumeFailed() })
        assertEquals("ended", FirebaseDatabase.readPath("/rest/trips/$tripId/status"))
        // Paris: unlocking 100, then 30 for each started minute; a ride of a few seconds has none started yet or one.
        val cost = (FirebaseDatabase.readPath("/rest/trips/$tripId/cost") as Number).toInt()
        assertTrue(cost == 100 || cost == 130)
        assertEquals("AVAILABLE", FirebaseDatabase.readPath("/rest/scooters/S00001/status"))
        assertNull(FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip"))
        assertEquals(cost, (FirebaseDatabase.readPath("/rest/users/$uid/last_summary_view/total_cost") as Number).toInt())
        scope.cancel()
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() { BackendStandIn.start() }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendStandIn.stop()
    }
}
