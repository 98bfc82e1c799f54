/*
 * Robolectric tests of riding against the test backend, through both the riding view model and the
 * real screens. Most tests sign in at the Paris position, wait for the user and region config, and
 * start a ride with ApiService.unlockVehicle. The tests then pause, resume, end or rate the ride
 * and read the resulting Firebase paths. Coroutine work runs on a shared Main scope through await,
 * and each test cancels that scope at its end. The screen tests find texts across every Compose
 * root of an activity. They follow started intents from unlock to riding, end ride and summary,
 * and one drives a bicycle lock over a LockLink.
 */
package co.lorletix.mercury.ui.riding

import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.model.TripEndFlow
import app.api.model.UnlockRequestBody
import app.api.model.UnlockRequestVehicle
import app.backend.LockStandIn
import co.lorletix.mercury.LockLink
import app.core2.ApiService
import app.riding.state.RidingState
import app.selvara.RideViewModel
import app.session.AppSession
import app.zone.PointGeometry
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import riding.TripStatus
import app.format.formatBalance
import app.format.formatPrice
import co.lorletix.mercury.R
import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.ui.mytrips.startedBy
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.waitForValue
import co.lorletix.mercury.ui.summary.SummaryActivity
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import co.lorletix.mercury.ui.endride.EndRideInstructionActivity
import co.lorletix.mercury.ui.unlock.UnlockActivity
import com.stripe.android.PaymentConfiguration
import payment.PaymentHelper

/** The riding screen's view model against the backend: pause, resume, the end check and the end of a ride. */
@RunWith(RobolectricTestRunner::class)
class RideTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * SupervisorJob keeps one failing child, such as a flow collector, from cancelling the others
     * or await's jobs; each test cancels the whole scope when it finishes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Signs in at the Paris parking zone, rides scooter S00001 and opens the riding view model on it. */
    private fun riding(): Pair<String, RideViewModel> {
        // The phone's battery, which the end of a ride reports.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val uid = signIn()
        locateAt(app)
        // The user's record and the region config must both be loaded before the unlock request is
        // sent.
        assertTrue(waitFor { AppSession.user.value != null && runBlocking { AppSession.regionConfigFlow.first() } != null })
        // The app's client asks the backend to start the ride, as the unlock screen does.
        await {
            // Position lists longitude then latitude (central Paris). The battery level of 0.8
            // matches the broadcast's 80 out of 100.
            GlobalContext.get().get<ApiService>().unlockVehicle(
                UnlockRequestBody(listOf(UnlockRequestVehicle("S00001")), phoneBatteryLevel = 0.8, position = PointGeometry(listOf(2.3522, 48.8566)))
            )
        }
        val vm = GlobalContext.get().get<RideViewModel>()
        // The two flows are collected for the rest of the test so they stay active while the ride
        // runs; the values themselves are discarded.
        scope.launch { vm.walletFlow().collect {} }
        scope.launch { vm.vehicleCardFlow.collect {} }
        // The ride counts as started once the view state says riding and a trip is selected.
        assertTrue(waitFor { vm.getRidingViewState().value.isRiding && vm.getSelectedTripState() != null })
        return uid to vm
    }

    /** The node showing [text] in any of [activity]'s compose views (the riding screen has several). */
    private fun findOn(activity: android.app.Activity, text: String): androidx.compose.ui.semantics.SemanticsNode? {
        // Stops descending at each Compose root view and returns all of them, because the riding
        // screen hosts several.
        fun views(view: android.view.View): List<android.view.View> = if (view is androidx.compose.ui.platform.ViewRootForTest) listOf(view)
            else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }.orEmpty()
        // The first root that contains the text wins; null if none does.
        return views(activity.window.decorView).firstNotNullOfOrNull { find(root(it), text) }
    }

    private fun waitOn(activity: android.app.Activity, text: String) = waitForValue { findOn(activity, text) }

    /**
     * The block runs on the Main scope. waitFor must see it complete before await() is called, so
     * await() then returns at once or rethrows the block's exception.
     */
    private fun <T> await(block: suspend () -> T): T {
        val result = scope.async { block() }
        assertTrue(waitFor { result.isCompleted })
        return runBlocking { result.await() }
    }

    /**
     * single() requires exactly one item in the view state, and the cast requires it to be a
     * TripState.
     */
    private fun status(vm: RideViewModel) = (vm.getRidingViewState().value.items.single() as RidingState.TripState).status

    @Test
    fun pauseThenResume() {
        val (uid, vm) = riding()
        await { vm.pauseTrip() }
        assertTrue(waitFor { status(vm) == TripStatus.Paused })
        // A pause is recorded as current_pause_id on the ongoing trip, and resuming removes it.
        assertTrue(FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/current_pause_id") != null)
        await { vm.resumeWithoutBluetooth() }
        assertTrue(waitFor { status(vm) == TripStatus.Standard })
        assertNull(FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/current_pause_id"))
        scope.cancel()
    }

    @Test
    fun endingInAParkingZoneGoesOnAndEndingOutsideOneIsStrictForScooters() {
        val (_, vm) = riding()
        // At the starting position, inside the parking zone, the end flow is STANDARD.
        assertEquals(TripEndFlow.STANDARD, await { vm.getEndTripFlow() })
        // Moves the user to 48.87, 2.33, outside the zone; the next line waits until the session's
        // position has that latitude so the next check does not read the old one.
        locateAt(app, 48.87, 2.33)
        await { AppSession.position.first { it.latitude == 48.87 } }
        assertEquals(TripEndFlow.STRICT_PARKING, await { vm.getEndTripFlow() })
        scope.cancel()
    }

    @Test
    fun anEndedRideIsChargedItsUnlockingAndStartedMinutes() {
        val (uid, vm) = riding()
        val tripId = vm.tripIdList().single()
        // Ending through reportAutoEndResumeFailed must return true, and it frees the scooter,
        // clears ongoing_trip and writes last_summary_view.
        assertTrue(await { vm.reportAutoEndResumeFailed() })
        assertEquals("ended", FirebaseDatabase.readPath("/rest/trips/$tripId/status"))
        // Paris: unlocking 100, then 30 for each started minute; a ride of a few seconds has none started yet or one.
        val cost = (FirebaseDatabase.readPath("/rest/trips/$tripId/cost") as Number).toInt()
        // Worked: 100 + 0 × 30 = 100, or 100 + 1 × 30 = 130 if the first minute has started.
        assertTrue(cost == 100 || cost == 130)
        assertEquals("AVAILABLE", FirebaseDatabase.readPath("/rest/scooters/S00001/status"))
        assertNull(FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip"))
        assertEquals(cost, (FirebaseDatabase.readPath("/rest/users/$uid/last_summary_view/total_cost") as Number).toInt())
        scope.cancel()
    }

    @Test
    fun anEndedRideShowsItsSummaryAndItsRatingIsSent() {
        val (uid, vm) = riding()
        assertTrue(await { vm.reportAutoEndResumeFailed() })
        val cost = (FirebaseDatabase.readPath("/rest/users/$uid/last_summary_view/total_cost") as Number).toInt()
        // The activity is built from the intent SummaryActivity.start produces.
        val summary = Robolectric.buildActivity(SummaryActivity::class.java, startedBy { SummaryActivity.start(it, false) }).setup().get()
        // The total is shown through formatBalance, so the test formats the same Cash in EUR to
        // match it.
        assertNotNull(waitFor(summary, formatBalance(Cash(cost, "EUR"))))
        assertNotNull(find(root(summary), app.getString(R.string.summary_total_time)))
        // Picks a rating of 4 and confirms. The rating is stored at /rest/trip_ratings/0, and the
        // screen moves on to FindBikesActivity.
        click(find(root(summary), "4")!!)
        click(find(root(summary), app.getString(R.string.generic_ok))!!)
        assertTrue(waitFor { shadowOf(summary).nextStartedActivity?.component?.className == FindBikesActivity::class.java.name })
        assertEquals(4, (FirebaseDatabase.readPath("/rest/trip_ratings/0/rating") as Number).toInt())
        scope.cancel()
    }

    @Test
    fun aRideStartedByUnlockShowsTheRidingScreenThenPausesResumesAndEndsWithAPhotoAndItsSummary() {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val uid = signIn()
        locateAt(app)
        // Payment setup is started here because the unlock screen is used directly; the wait also
        // requires Stripe's configuration to be available.
        PaymentHelper.initFromStore(app, scope, AppSession)
        assertTrue(waitFor {
            AppSession.user.value != null && runBlocking { AppSession.regionConfigFlow.first() } != null &&
                runCatching { PaymentConfiguration.getInstance(app) }.isSuccess
        })
        // The unlock screen's success opens the riding screen through the RidingNavigator Koin gives it.
        val unlock = Intent(app, UnlockActivity::class.java).putStringArrayListExtra(UnlockActivity.EXTRA_VEHICLE_IDS, arrayListOf("S00001"))
        val unlocking = Robolectric.buildActivity(UnlockActivity::class.java, unlock).setup().get()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the poll keeps the first one found
        // in next.
        assertTrue(waitFor { next = shadowOf(unlocking).nextStartedActivity; next != null })
        assertEquals(RidingActivity::class.java.name, next!!.component?.className)
        val riding = Robolectric.buildActivity(RidingActivity::class.java, next).setup().get()
        assertNotNull(waitOn(riding, app.getString(R.string.riding_riding)))
        // The map's container in the trips view holds the map fragment (no map is drawn under test).
        assertTrue(riding.supportFragmentManager.fragments.any { it is com.google.android.gms.maps.SupportMapFragment && it.view?.parent != null })

        click(findOn(riding, app.getString(R.string.riding_pause))!!)
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/current_pause_id") != null })
        assertNotNull(waitOn(riding, app.getString(R.string.riding_paused)))
        click(findOn(riding, app.getString(R.string.riding_resume))!!)
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/current_pause_id") == null })

        // Ending in the parking zone goes straight to the end-ride screen.
        click(findOn(riding, app.getString(R.string.riding_end))!!)
        // The end button's intent is taken the same way, by polling until one has been started.
        assertTrue(waitFor { next = shadowOf(riding).nextStartedActivity; next != null })
        assertEquals(EndRideInstructionActivity::class.java.name, next!!.component?.className)
        val endRide = Robolectric.buildActivity(EndRideInstructionActivity::class.java, next).setup().get()
        // The camera's photo of the parked scooter.
        val photo = java.io.File(app.cacheDir, "parked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The photo is handed straight to the screen's capture callback.
        endRide.onPictureCaptured(android.net.Uri.fromFile(photo))
        assertTrue(waitFor {
            // Each poll advances the main looper by 500 ms of fake time, so delayed work posted by
            // the end flow gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip") == null && endRide.isFinishing
        })
        assertEquals("AVAILABLE", FirebaseDatabase.readPath("/rest/scooters/S00001/status"))
        val summary = shadowOf(endRide).nextStartedActivity!!
        assertEquals(SummaryActivity::class.java.name, summary.component?.className)
        // Trips are keyed by generated ids, so the ended trip is found by user_id; single() fails
        // if this user has any other trip.
        val ended = (FirebaseDatabase.readPath("/rest/trips") as Map<*, *>).values.map { it as Map<*, *> }.single { it["user_id"] == uid }
        assertEquals("ended", ended["status"])
        assertTrue(ended["parkingImageURL"].toString().startsWith("file:") && ended["vehicleId"] == "S00001")
        scope.cancel()
    }

    @Test
    fun eachTripOfAMixedGroupShowsTheCostOfItsOwnVehicleType() {
        // Day rates at any hour: Paris charges scooters more from 22:00 to 06:00.
        FirebaseDatabase.writePath("/regions/paris/features/night_time_pricing/vehicle_types/scooter/enabled", false)
        // Signing in comes after the region write, which disables night pricing for scooters.
        val uid = signIn()
        locateAt(app)
        assertTrue(waitFor { AppSession.user.value != null && runBlocking { AppSession.regionConfigFlow.first() } != null })
        await {
            GlobalContext.get().get<ApiService>().unlockVehicle(
                UnlockRequestBody(listOf(UnlockRequestVehicle("S00001"), UnlockRequestVehicle("E00001")), phoneBatteryLevel = 0.8, position = PointGeometry(listOf(2.3522, 48.8566)))
            )
        }
        // Both started 150 s ago: three started minutes.
        val started = java.time.Instant.now().minusSeconds(150).toString()
        (FirebaseDatabase.readPath("/rest/users/$uid/ongoing_group_ride") as Map<*, *>).keys.forEach {
            // Backdates the start of every trip in the group.
            FirebaseDatabase.writePath("/rest/users/$uid/ongoing_group_ride/$it/start_time", started)
        }
        val riding = Robolectric.buildActivity(RidingActivity::class.java, Intent(app, RidingActivity::class.java)).setup().get()
        // Paris: unlocking 100, then 30 a minute for the scooter, 25 for the e-bike.
        assertNotNull(waitOn(riding, formatPrice("EUR", 190)))
        // Worked for three started minutes: the scooter costs 100 + 3 × 30 = 190 and the e-bike
        // 100 + 3 × 25 = 175, each shown on its own trip.
        assertNotNull(waitOn(riding, formatPrice("EUR", 175)))
        scope.cancel()
    }

    @Test
    fun aBicyclePausesAndResumesThroughItsLockOverBluetooth() {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val uid = signIn()
        locateAt(app)
        assertTrue(waitFor { AppSession.user.value != null && runBlocking { AppSession.regionConfigFlow.first() } != null })
        await {
            GlobalContext.get().get<ApiService>().unlockVehicle(
                UnlockRequestBody(listOf(UnlockRequestVehicle("B00001")), phoneBatteryLevel = 0.8, position = PointGeometry(listOf(2.3522, 48.8566)))
            )
        }
        // The runtime Bluetooth scan and connect permissions are granted before the screen opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT)
        val lock = LockStandIn("B00001")
        // The lock for B00001 is bound to the app through a LockLink; the polls below call serve()
        // on that link.
        val link = LockLink(lock, app)
        val riding = Robolectric.buildActivity(RidingActivity::class.java, Intent(app, RidingActivity::class.java)).setup().get()
        assertNotNull(waitOn(riding, app.getString(R.string.riding_riding)))
        // Each action asks the system to turn Bluetooth on; the rider accepts.
        fun bluetoothOn() = shadowOf(riding).receiveResult(shadowOf(riding).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, null)

        click(findOn(riding, app.getString(R.string.riding_pause))!!)
        bluetoothOn()
        // link.serve() runs on every poll while waiting for the pause to reach the backend.
        assertTrue(waitFor { link.serve(); FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/current_pause_id") != null })
        // After the pause, the lock reports locked.
        assertEquals(LockStandIn.STATUS_LOCKED, lock.status)
        assertNotNull(waitOn(riding, app.getString(R.string.riding_paused)))

        click(findOn(riding, app.getString(R.string.riding_resume))!!)
        bluetoothOn()
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/ongoing_trip/current_pause_id") == null })
        // After the resume, the lock reports unlocked.
        assertEquals(LockStandIn.STATUS_UNLOCKED, lock.status)
        // One handshake each: the backend answered both of the lock's challenges.
        assertEquals(2, lock.keysReceived.size)
        scope.cancel()
    }

    companion object {
        /**
         * A single Backend is a class rule shared by every test here, while AppReset runs as a
         * rule around each test.
         */
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
