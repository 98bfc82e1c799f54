/*
 * Runs a ride in the background. When started with a journey id, it builds a vehicle manager for
 * that journey's vehicle and lock, then collects the manager's journey-state and vehicle-state
 * flows in a supervised scope. Once the vehicle reports ready, each combined position and zone
 * update is forwarded to the manager, and new points are added to a route saved in preferences. An
 * ended or cancelled journey triggers a one-time shutdown that releases the manager and stops the
 * service.
 */
package co.lorletix.mercury.background

import android.app.Service
import android.content.Intent
import android.os.IBinder
import args.RidingServiceArgs
import co.lorletix.mercury.entities.Position
import co.lorletix.mercury.utils.base.scope.SupervisedScope
import com.google.android.gms.maps.model.LatLng
import config.Settings
import connectivity.TrackConnectivityInteractor
import extensions.cancelIfActive
import extensions.collectIn
import extensions.preferences
import extensions.retryWithDelay
import extensions.saveList
import flashlight.CameraFlashLightStarter
import flashlight.FlashLightStarter
import javax.inject.Inject
import journey.JourneyInteractor
import journey.JourneyState
import journeydetails.StartJourneyDetailsInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ride.RideRepository
import storage.Store
import tracking.Analytics
import vehicle.VehicleManager
import vehicle.VehicleManagerFactory
import vehicle.VehicleManagerHandler
import vehicles.VehicleInteractor
import vehiclestate.VehicleState
import zone.Zone
import zones.ZonesInteractor

@Suppress("EXPERIMENTAL_API_USAGE")
class RidingService : Service() {

  @Inject
  lateinit var settings: Settings

  @Inject
  lateinit var store: Store

  @Inject
  lateinit var analytics: Analytics

  @Inject
  lateinit var trackConnectivityInteractor: TrackConnectivityInteractor

  @Inject
  lateinit var zonesInteractor: ZonesInteractor

  @Inject
  lateinit var vehicleManagerHandler: VehicleManagerHandler

  @Inject
  lateinit var vehicleManagerFactory: VehicleManagerFactory

  @Inject
  lateinit var startJourneyDetailsInteractor: StartJourneyDetailsInteractor

  @Inject
  lateinit var journeyInteractor: JourneyInteractor

  @Inject
  lateinit var vehicleInteractor: VehicleInteractor

  @Inject
  lateinit var rideRepository: RideRepository

  /**
   * Errors from coroutines in this scope go to onError; onStartCommand restarts the scope before
   * launching work.
   */
  private val scope = SupervisedScope(dispatcher = um.b1_2.b(), onError = ::onError)

  private val events = pk.a_2()

  private lateinit var journeyId: String

  private lateinit var vehicleManager: VehicleManager

  private val route = mutableListOf<LatLng>()

  private var lastPosition: Position = Position()

  /**
   * Set by stop so that the flashlight and events shutdown runs once, whether it is reached
   * through stop or onDestroy.
   */
  private var stopped = false

  private var stateJob: Job? = null

  private var trackingJob: Job? = null

  private lateinit var flashLightStarter: FlashLightStarter

  override fun onBind(intent: Intent): IBinder? {
    throw UnsupportedOperationException("Not yet implemented")
  }

  override fun onCreate() {
    super.onCreate()

    ek.a_2.b(this)

    flashLightStarter = CameraFlashLightStarter(applicationContext)
    events.a(trackConnectivityInteractor.track())
  }

  override fun onDestroy() {
    super.onDestroy()
    if (!stopped) {
      flashLightStarter.stop()
      events.d()
    }
    scope.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // START_REDELIVER_INTENT makes the system restart the service with the last intent after it is
    // killed, so journeyId can be read again here.
    check(intent != null)
    journeyId = RidingServiceArgs.fromIntent(intent).journeyId
    scope.restart()
    collectState()

    return (START_REDELIVER_INTENT)
  }

  private fun collectState() {
    // The manager is created first, since both flows below read the lateinit vehicleManager.
    stateJob = scope.launch {
      createVehicleManager()

      vehicleManager.journeyState()
        .retryWithDelay()
        .onEach { handleStateEvent(it) }
        .collectIn(this)

      vehicleManager.vehicleState()
        .retryWithDelay()
        .onEach { handleVehicleEvent(it) }
        .collectIn(this)
    }
  }

  private fun clearRide() {
  }

  private fun handleState(state: JourneyState) {
  }

  private fun startTracking() {
    // Ready may be emitted more than once; while a tracking job is still active, a new one is not
    // launched.
    if (trackingJob?.isActive == true) return
    trackingJob = scope.launch {
      startJourneyDetailsInteractor.start(journeyId)

      // combine emits only after both flows have emitted, then again on each later emission, so a
      // zone update resends the latest position.
      combine(store.positions(), zonesInteractor.zones(), ::track)
        .retryWithDelay()
        .collectIn(this)
    }
  }

  private fun handleStateEvent(event: JourneyState) {
    if (event is JourneyState.Reset) {
      clearRide()
    } else if (event is JourneyState.Ended || event is JourneyState.Cancelled) {
      stop(event)
    }
  }

  private fun handleVehicleEvent(event: VehicleState) {
    if (event is VehicleState.Ready) {
      startTracking()
    }
  }

  private fun onError(error: Throwable?) {
    if (error == null) return

    ot.a_2.f(error)
    // Only state collection is cancelled; an active trackingJob is left running.
    stateJob.cancelIfActive()
  }

  private fun storeRoutePoint(latLng: LatLng?) {
    if (latLng == null) return

    // Only consecutive duplicates are skipped, so A, A, B, A stores [A, B, A]; the whole list is
    // saved again under the same key.
    if (route.isEmpty() || latLng != route.last()) {
      route.add(latLng)

      applicationContext.preferences().saveList("KEY_STORE_RIDE", route)
    }
  }

  private fun stop(event: JourneyState) {
    // If Ended and then Cancelled both arrive, only the first one shuts the ride down.
    if (stopped) return
    stopped = true

    flashLightStarter.stop()

    events.d()

    vehicleManager.disconnect()
    vehicleManagerHandler.clear()

    // The service leaves the foreground and stops itself only after the manager has been
    // disconnected and cleared.
    scope.launch {
      stopForeground(true)
      handleState(event)
      stopSelf()
    }
  }

  private suspend fun createVehicleManager() {
    val journey = journeyInteractor.getJourney(journeyId)
    val lock = vehicleInteractor.getLock(journey.lockId)

    vehicleManager = vehicleManagerFactory.create(journeyId, journey.vehicleId, lock)
    // Registered so that stop can clear it through the handler.
    vehicleManagerHandler.register(vehicleManager)
  }

  suspend fun track(position: Position, list: List<Zone>) {
    lastPosition = position

    vehicleManager.updatePosition(position)

    storeRoutePoint(position.latLng)
  }
}
