/*
 * Turns the signed-in user's trips, reservations, the vehicles they reference, general and region
 * config, and the ticking clock into riding-screen state. Most derived flows write their result
 * into a private MutableStateFlow and then flatMapLatest onto that holder, so action methods such
 * as trip selection or mode toggles edit the same state the flows produce. observeRidingState must
 * be collected for vehicleIdState to be set, and until then every flow built on vehicleIdFlow or
 * vehicleTypeFlow waits. For bicycles, start, pause and resume follow GattManager's connection
 * state through connect, a backend-answered key challenge and a lock command; other actions call
 * the backend on the IO context.
 */
package app.selvara

import app.api.model.BleChallengeBody
import app.api.model.LockRequestBody
import app.api.model.PauseTripBody
import app.api.model.TripEndBody
import app.api.model.UpdateFeatureBody
import app.api.model.UpdateLockStatusBody
import app.bluetooth.ConnectionState
import app.bluetooth.GattManager
import ble.BleError
import co.lorletix.mercury.data.config.model.NightPricing
import co.lorletix.mercury.data.config.model.TitleBodyText
import co.lorletix.mercury.data.user.model.Trip
import co.lorletix.mercury.data.user.model.UserReservation
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.data.vehicles.getVehicleTypeFromId
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import co.lorletix.mercury.entities.Position
import co.lorletix.mercury.ui.vehicle.VehicleCardState
import config.ConfigInteractor
import constants.lockStatusSources
import app.core2.ApiService
import app.device.DeviceGateway
import pricing.VehiclePricingEntity
import app.extensions.buildFlow as flowOfSuspend
import app.extensions.logErrors
import app.extensions.retryWithBackoff
import app.extensions.withIoContext
import app.format.distanceMetersToLatLng
import app.format.formatDuration
import app.format.calendarAt
import app.format.tickerFlow
import app.format.elapsedTime
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import app.logging.Logger2 as Logger
import org.koin.java.KoinJavaComponent
import app.map.PermissionRequester
import app.prefs.AppPreferences
import app.api.model.ReserveRequestBody
import app.pricing.PreferencesGateway
import ride.RideApi
import app.riding.state.RidingMenuState
import app.riding.state.RidingState
import app.riding.state.RidingViewState
import riding.TripStatus
import app.session.PaymentStore
import app.zone.PointGeometry
import app.zone.Zone
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.extensions.buildFlow
import co.lorletix.mercury.data.config.model.Feature
import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.isActive
import app.map.InsideZoneInfo

/**
 * Bridges bluetooth lock state, API calls and user interactions for ongoing rides and reservations.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class RideViewModel(
    private val store: PaymentStore,
    private val pricingGateway: PreferencesGateway,
    private val coreApi: ApiService,
    private val configInteractor: ConfigInteractor,
    private val vehicleRepo: VehicleRepository,
    private val deviceGateway: DeviceGateway,
    private val preferences: AppPreferences,
    private val ponyApi: RideApi,
    private val locale: String,
) {
    /**
     * Built once by getInsideZoneFlow; later calls return this same flow and ignore the predicate
     * they pass.
     */
    private var insideZoneFlow: Flow<Boolean>? = null
    /**
     * Null until updateTripState or startRide fetches the lock from Koin; sendLockStatus reads
     * battery from it and releaseSession disconnects it.
     */
    private var gattManager: GattManager? = null
    /**
     * Filled by zoneMessageFlow's onEach. Until then showToaster cannot show a keyed message and
     * falls through to clearing.
     */
    private var titleTexts: Map<String, TitleBodyText>? = null

    /**
     * Written only by observeRidingState; activeTrips, tripIdList, getSelectedTripState and the
     * vehicleType checks in updateTripState and startRide read it.
     */
    private val tripStatesState = MutableStateFlow(RidingViewState())

    /**
     * Card state written by vehicleCardFlow and by showToaster, which sets or clears selectedZone.
     */
    private val vehicleStateHolder = MutableStateFlow(VehicleCardState())

    /**
     * Menu state written by menuStateFlow and by the toggle and update methods; menuStateFlow
     * overwrites only the fields it copies.
     */
    private val vehicleState = MutableStateFlow(RidingMenuState())

    /**
     * Set only in observeRidingState to the first trip's vehicle id.
     */
    private val vehicleIdState = MutableStateFlow<String?>(null)

    /**
     * Set by setSelectedVehicle and observeRidingState, and replaced in tripStatesFlow with the
     * newest copy of the same vehicle.
     */
    private val selectedVehicleState = MutableStateFlow<Vehicle?>(null)

    /**
     * Count of region switches, written by observeRegionChanges.
     */
    private val counterState = MutableStateFlow(0)

    /**
     * True when group ride is enabled and there is more than one trip or reservation, as set in
     * observeRidingState.
     */
    private val groupRideState = MutableStateFlow(false)

    /**
     * Mirrors the region's jauge flag. While true, showToaster with DEFAULT_TITLE_KEY only stores
     * the zone on the card.
     */
    private val parkingVisibleState = MutableStateFlow(false)

    val zoneFlow = store.zones.filterNotNull()

    /**
     * Emits nothing until vehicleIdState holds an id, because combine waits for every source.
     * After that it is true only for a bicycle with an ongoing trip outside a group ride.
     */
    val tripHintFlow: Flow<Boolean> = combine(
        vehicleTypeFlow(),
        store.user.map { it?.ongoing_trip != null },
        groupRideState,
    ) { vehicleType, hasOngoingTrip, groupRide ->
        hasOngoingTrip && !groupRide && vehicleType == "bicycle"
    }

    /**
     * Plain flag read by isRideEnabled and written by setRideFlag; nothing observes its changes.
     */
    private var tripEnabled = true

    /**
     * Handed out as a MutableStateFlow through getEndTripState.
     */
    private var endTripFlowState = MutableStateFlow(false)

    /**
     * Current zone message as (key, title, body), or null when none shows.
     */
    private val zoneMessageState = MutableStateFlow<Triple<String?, String, String>?>(null)

    /**
     * Starts with false so observeRidingState's combine can emit before region config arrives.
     */
    private val assistanceRulesFlow: Flow<Boolean> = store.regionConfig()
        .map { it.assistance_rules != null }
        .onStart { emit(false) }

    /**
     * The single ongoing trip comes first, then the group-ride trips whose end_time is null, each
     * taking its map key as trip_id. Example: {"a": open, "b": ended} adds only trip "a".
     */
    private val tripsFlow: Flow<List<Trip>> = combine(
        store.user.map { listOfNotNull(it?.ongoing_trip) },
        store.user.map { user ->
            user?.ongoing_group_ride.orEmpty()
                .filterValues { it.end_time == null }
                .map { (key, trip) -> trip.copy(trip_id = key) }
        },
    ) { ongoingTrips, groupTrips -> ongoingTrips + groupTrips }

    /**
     * Reservation states keyed by reservation id, replaced wholesale by tripStatesFlow on each
     * recomputation.
     */
    private val reservationStatesMapState = MutableStateFlow<Map<String, RidingState.UserReservationState>>(emptyMap())

    /**
     * Each reservation takes its map key as id.
     */
    private val reservationsFlow: Flow<List<UserReservation>> = store.user.map { user ->
        user?.reservations.orEmpty().map { (key, res) -> res.copy(id = key) }
    }

    /**
     * The vehicle ids of all trips and then all reservations. distinctUntilChanged compares whole
     * lists, so the repository observation restarts only when the ids or their order change.
     */
    private val vehiclesFlow: Flow<Map<String, Vehicle>> = combine(tripsFlow, reservationsFlow) { trips, reservations ->
        trips.mapNotNull { it.vehicle_id } + reservations.mapNotNull { it.vehicle_id }
    }.distinctUntilChanged().flatMapLatest { vehicleIds -> vehicleRepo.observeVehicles(vehicleIds) }

    /**
     * Trip states keyed by trip id. Their selected flags are flipped by updateTripState and the
     * clear methods, and tripStatesFlow keeps those flags because it copies each previous entry.
     */
    private val tripStatesMapState = MutableStateFlow<Map<String, RidingState.TripState>>(emptyMap())

    /**
     * Recomputes on every clock tick and on every change of assistance, trips, reservations or
     * vehicles. It then emits tripStatesMapState itself, so selection changes made between ticks
     * show at once.
     */
    private val tripStatesFlow: Flow<Map<String, RidingState.TripState>> = combine(
        configInteractor.observeAssistanceEnabled(),
        tripsFlow,
        reservationsFlow,
        vehiclesFlow,
        tickerFlow(),
    ) { assistanceEnabled, trips, reservations, vehicles, now ->
        val tripStates = trips.mapNotNull { trip ->
            val previous = tripStatesMapState.value[trip.trip_id]
            // A trip whose vehicle has not loaded yet is left out of this round. Every trip must
            // carry a vehicle_id, since the !! throws on null.
            val vehicle = vehicles[trip.vehicle_id!!] ?: return@mapNotNull null
            // Elapsed whole seconds since trip start, passed to formatDuration for the timer text.
            val duration = formatDuration(trip.startTime.elapsedTime(now, TimeUnit.SECONDS).toInt())
            val previousStatus = previous?.status
            // Precedence: a pause always wins, and an Assisted status is kept as it is. Otherwise
            // assistance is computed anew. Trace: Assisted, then paused gives Paused, then resumed
            // recomputes Assisted from the current level.
            val status = when {
                trip.current_pause_id != null -> TripStatus.Paused
                previousStatus is TripStatus.Assisted -> previousStatus
                assistanceEnabled -> {
                    val assistanceLevel = configInteractor.getAssistanceLevel()
                    // When assistance is enabled, the vehicle must have a model, since the !!
                    // throws on null.
                    TripStatus.Assisted(assistanceLevel, configInteractor.isAssistanceAvailable(vehicle.model!!))
                }
                else -> TripStatus.Standard
            }
            // keep the selected vehicle in sync with the latest data
            if (vehicle.id == selectedVehicleState.value?.id) {
                // Keeps the card's selected vehicle pointing at the freshest data for the same id.
                selectedVehicleState.update { vehicle }
            }
            // copy keeps fields this step does not set, such as selected.
            previous?.copy(timer = duration, vehicle = vehicle, trip = trip, status = status)
                ?: RidingState.TripState(duration, vehicle, trip = trip, status = status)
        }
        val reservationStates = reservations.mapNotNull { reservation ->
            val previous = reservationStatesMapState.value[reservation.id!!]
            val vehicle = vehicles[reservation.vehicle_id] ?: return@mapNotNull null
            // Time left is expiration minus now, clamped at zero. A reservation that expired 5 s
            // ago shows a zero timer instead of a negative one.
            val remaining = maxOf(reservation.expiration.time - now.time, 0L).formatDuration()
            previous?.copy(timer = remaining, vehicle = vehicle, reservation = reservation)
                ?: RidingState.UserReservationState(remaining, vehicle, reservation = reservation)
        }
        // Both lists go on together so onEach can store them in a single pass.
        tripStates to reservationStates
    }.onEach { (tripStates, reservationStates) ->
        tripStatesMapState.update { tripStates.associateBy { it.trip.trip_id!! } }
        reservationStatesMapState.update { reservationStates.associateBy { it.reservation.id!! } }
    }.flatMapLatest { tripStatesMapState }

    val counterFlow: Flow<Int> = counterState

    /** The region's pricing of each vehicle type, at the hour's rate (night or day). */
    val pricingFlow: Flow<Map<String, VehiclePricingEntity>> = combine(
        flowOfSuspend { pricingGateway.getRegionConfig() },
        flowOfSuspend { pricingGateway.getNightPricing() },
        store.regionConfig().map { it.timezone },
    ) { pricing, nightPricing, timeZone ->
        pricing.mapValues { (vehicleType, entity) -> applyNightPricing(entity, nightPricing?.get(vehicleType), timeZone) }
    }

    /**
     * Copies vehicle type, pricing for that type (default pricing when absent), group-ride
     * eligibility, the ongoing-trip flag and the jauge flag into vehicleState, then emits
     * vehicleState. isBeginnerModeEnabled is read again from preferences on each upstream
     * emission, so it reflects setSeenTutorial. The middle combine takes vehicleType only so it
     * waits for and reacts to it. Work runs on Dispatchers.Default, and retryWithBackoff wraps
     * errors.
     */
    val menuStateFlow: Flow<RidingMenuState> = combine(
        vehicleTypeFlow(),
        combine(vehicleTypeFlow(), pricingFlow) { vehicleType, pricing -> pricing[vehicleType] ?: VehiclePricingEntity() },
        combine(
            vehicleTypeFlow(),
            groupRideState,
            store.regionConfig().map { it.features?.group_ride?.enabled == true },
        ) { _, groupRide, groupRideEnabled -> groupRideEnabled && !groupRide },
        store.user.map { it?.ongoing_trip != null },
        store.regionConfig().map { it.features?.jauge?.enabled == true },
    ) { vehicleType, pricing, canStartGroupRide, hasOngoingTrip, isJaugeEnabled ->
        vehicleState.update { current ->
            current.copy(
                hasOngoingTrip = hasOngoingTrip,
                canStartGroupRide = canStartGroupRide,
                pricing = pricing,
                isJaugeEnabled = isJaugeEnabled,
                isBeginnerModeEnabled = !preferences.hasSeenTutorial(),
                vehicleType = vehicleType,
            )
        }
    }.flowOn(Dispatchers.Default).retryWithBackoff().flatMapLatest { vehicleState }

    /**
     * Builds the card from the selected vehicle, model display texts, ranges, battery thresholds
     * and zone texts, writes it into vehicleStateHolder and emits that holder. Missing config
     * sections become empty maps.
     */
    val vehicleCardFlow: Flow<VehicleCardState> = combine(
        selectedVehicleState,
        store.generalConfig(),
        store.regionConfig(),
        flowOfSuspend { configInteractor.getZoneToasters() },
    ) { vehicle, generalConfig, regionConfig, zoneTexts ->
        vehicleStateHolder.update { current ->
            val rangeByModel = generalConfig.range_by_vehicle_model ?: emptyMap()
            val display = generalConfig.vehicle_models_v2?.display ?: emptyMap()
            // Model names come from the model_name entry keyed "pony"; any other key is not read.
            val modelNames = generalConfig.vehicle_models_v2?.model_name?.get("pony") ?: emptyMap()
            val batteryThresholds =
                regionConfig.assistance_rules?.disabling_assistance_vehicle_battery_threshold ?: emptyMap()
            val distance = if (vehicle != null) {
                // Takes one position reading, so the distance refreshes only when an input of this
                // combine emits, not on every move. With no selected vehicle the distance is null.
                store.position.firstOrNull()?.distanceMetersToLatLng(vehicle.location.position)
            } else {
                null
            }
            current.copy(
                selectedVehicle = vehicle,
                zoneText = zoneTexts,
                vehicleTypeText = display,
                vehicleModelText = modelNames,
                rangeByVehicleModel = rangeByModel,
                vehicleCutBatteryThreshold = batteryThresholds,
                vehicleDistanceMeters = distance,
            )
        }
    }.flowOn(Dispatchers.Default).retryWithBackoff().flatMapLatest { vehicleStateHolder }

    /**
     * Runs for its effect on zoneMessageState and then emits that holder. The onEach stores the
     * zone texts in titleTexts before the combine body runs, so showToaster can find them. The
     * zone pair here is (slow, red); VehicleZoneFlow emits the opposite order.
     */
    val zoneMessageFlow: Flow<Triple<String?, String, String>?> = combine(
        groupRideState,
        flowOfSuspend { configInteractor.getZoneToasters() }.onEach { titleTexts = it },
        vehicleStateHolder.map { Pair(it.selectedVehicle?.isOnSlowZone ?: false, it.selectedVehicle?.isOnRedZone ?: false) }.distinctUntilChanged(),
    ) { groupRide, _, zoneFlags ->
        val isSlowZone = zoneFlags.first
        val isNoParkingZone = zoneFlags.second
        // In a group ride the message is always hidden. Otherwise a red zone beats a slow zone,
        // and neither hides it.
        if (!groupRide) {
            if (isNoParkingZone) {
                showToaster("red_no_parking")
            } else if (!isSlowZone) {
                hideToaster()
            } else {
                showToaster("slow")
            }
        } else {
            hideToaster()
        }
    }.retryWithBackoff().flatMapLatest { zoneMessageState }

    private val rideEnabledState = MutableStateFlow(false)

    private fun applyNightPricing(
        pricingEntity: VehiclePricingEntity?,
        pricing: NightPricing?,
        timeZone: String?,
    ): VehiclePricingEntity {
        // hour of day in the region's time zone
        val hour = calendarAt(timeZone = timeZone ?: "UTC").get(Calendar.HOUR_OF_DAY)
        // A vehicle type with no pricing entry gets default pricing, even during night hours.
        if (pricingEntity == null) {
            return VehiclePricingEntity()
        }
        // Night hours run from the start hour up to the end hour, across midnight when the end is
        // earlier (22 to 6 covers 22:00-05:59).
        if (pricing != null && (if (pricing.local_time_start_at <= pricing.local_time_end_at) hour >= pricing.local_time_start_at && hour < pricing.local_time_end_at else hour >= pricing.local_time_start_at || hour < pricing.local_time_end_at)) {
            // Keeps the day currency and unlocking fee and takes duration and price from the night
            // rule.
            return VehiclePricingEntity(pricingEntity.currency, pricingEntity.unlockingFee, pricing.duration, pricing.price)
        }
        return pricingEntity
    }

    /**
     * The filter keeps only TripState items, which is what makes the unchecked cast hold.
     */
    @Suppress("UNCHECKED_CAST")
    private fun activeTrips(): List<RidingState.TripState> =
        tripStatesState.value.items.filter { it is RidingState.TripState && it.selected } as List<RidingState.TripState>

    /**
     * first() on this suspends until observeRidingState has stored a vehicle id.
     */
    private fun vehicleIdFlow(): Flow<String> = vehicleIdState.filterNotNull().distinctUntilChanged()

    private fun vehicleTypeFlow() =
        vehicleIdState.filterNotNull().map { getVehicleTypeFromId(it) }.distinctUntilChanged()

    /**
     * Reports the lock state of the current vehicle to the backend. Failures are logged and not
     * thrown, so the lock flows that call it keep running.
     */
    private suspend fun sendLockStatus(
        state: ConnectionState,
        detail: String? = null,
        source: String,
    ) {
        runCatching<Unit> {
            val vehicleId = vehicleIdFlow().first()
            // States other than Locked and Unlocked send a null locked value with only the detail.
            val locked = when (state) {
                is ConnectionState.Locked -> true
                is ConnectionState.Unlocked -> false
                else -> null
            }
            // source must be a key of lockStatusSources; otherwise the !! throws inside
            // runCatching and the error is only logged.
            val sourceName = lockStatusSources[source]!!
            // The battery level is sent only when a lock was fetched; otherwise it is null.
            val batteryLevel = gattManager?.getBattery()?.first()
            coreApi.updateVehicleLockStatus(vehicleId, UpdateLockStatusBody(locked, detail, sourceName, batteryLevel))
        }.onFailure { Logger.error(it) }
    }

    /**
     * Finds the view-state item whose vehicle equals the card's selected vehicle. Returns null
     * when nothing is selected or the match is a reservation.
     */
    fun getSelectedTripState(): RidingState.TripState? =
        tripStatesState.value.items.firstOrNull { it.vehicle == vehicleStateHolder.value.selectedVehicle }
            as? RidingState.TripState

    /**
     * Asks the backend about ending the trips from tripIdList, sending the current position and
     * the phone battery level, and returns end_trip_flow from the response.
     */
    suspend fun getEndTripFlow() = withIoContext {
        val position = store.position.first()
        coreApi.bulkEndTripCheck(
            TripEndBody(tripIdList(), PointGeometry.of(position), deviceGateway.getBatteryLevel().toDouble())
        ).end_trip_flow
    }

    fun getEndTripState(): MutableStateFlow<Boolean> = endTripFlowState

    fun getMenuState(): StateFlow<RidingMenuState> = vehicleState

    /**
     * Uses the trips the user selected and falls back to every trip in the view state. Example:
     * two trips with none selected returns both ids.
     */
    fun tripIdList(): List<String> {
        var tripIds = activeTrips().map { it.trip.trip_id!! }
        if (tripIds.isEmpty()) {
            tripIds = tripStatesState.value.items.mapNotNull { (it as? RidingState.TripState)?.trip?.trip_id }
        }
        return tripIds
    }

    fun getRidingViewState(): StateFlow<RidingViewState> = tripStatesState

    /**
     * A null key leads showToaster to its last branch, which clears the message and the card's
     * zone.
     */
    fun hideToaster() {
        showToaster()
    }

    fun isRideEnabled(): Boolean = tripEnabled

    fun getGroupRideState(): MutableStateFlow<Boolean> = groupRideState

    /**
     * Recomputes the predicate on every position and restarts that work each time region config
     * emits.
     */
    fun getInsideZoneFlow(isInsideZone: (Position) -> Boolean): Flow<Boolean> {
        if (insideZoneFlow == null) {
            insideZoneFlow = store.regionConfig()
                .map { it.features }
                .flatMapLatest { store.position.map { position -> isInsideZone(position) } }
                .retryWithBackoff()
        }
        return insideZoneFlow!!
    }

    fun getParkingVisibleState(): MutableStateFlow<Boolean> = parkingVisibleState

    fun getRideEnabledState(): MutableStateFlow<Boolean> = rideEnabledState

    /** The riding state while the screen shows, which tells whether a trip is running. */
    fun walletFlow(): Flow<RidingViewState> = observeRidingState()

    /**
     * Runs the pause or resume [call] of [action] through the backend and emits true once it
     * succeeded; a failure ends the flow with its error. A bicycle's lock is closed (pause) or
     * opened (resume) over Bluetooth first, after the challenge handshake; the backend call runs
     * once the lock reports that state, and a lock that fails or is not found is BleError.LockFailed.
     */
    fun updateTripState(action: String, call: suspend () -> Unit): Flow<Boolean> {
        // Non-bicycle vehicles have no Bluetooth lock, so the backend call runs directly.
        if (tripStatesState.value.vehicleType != "bicycle") return flow {
            call()
            emit(true)
        }
        // Stored in gattManager so sendLockStatus can read the battery and releaseSession can
        // disconnect.
        val lock = KoinJavaComponent.get<GattManager>(GattManager::class.java).also { gattManager = it }
        val pause = action == "pause_trip"
        // The lock of the trip the card selects, whose trip the backend call pauses or resumes.
        val vehicleId = getSelectedTripState()?.vehicle?.id
        // Marks that a connect was issued; a second Disconnected after it ends the flow with
        // lock_search_timeout.
        var connecting = false
        // Without this, a Locked or Unlocked state reported on connect would be taken as the
        // command's result. Before the command those states lead to readHandshake instead.
        var commanded = false
        return lock.getState().map { state ->
            when {
                state is ConnectionState.Disconnected && connecting -> throw BleError.LockFailed("lock_search_timeout")
                state is ConnectionState.Disconnected -> {
                    connecting = true
                    // The lock's MAC address comes from the selected trip's vehicle, or else from
                    // the view state's vehicle id. A missing lock fails the flow.
                    lock.connect(vehicleRepo.getLockInfo(vehicleId ?: vehicleIdFlow().first())?.macAddress ?: throw BleError.LockFailed())
                    false
                }
                state is ConnectionState.Error -> {
                    // Reports the error using action as the source, so action must also be a key
                    // of lockStatusSources for the report to go out.
                    sendLockStatus(state, "lock_error", action)
                    lock.scheduleDisconnect()
                    throw BleError.LockFailed()
                }
                state is ConnectionState.Ready -> {
                    // The backend answers the lock's challenge key for this position, vehicle and
                    // action, and the response string is sent to the lock as bytes.
                    val body = BleChallengeBody(PointGeometry.of(store.position.first()), vehicleId ?: vehicleIdFlow().first(), state.key, action)
                    lock.sendKey(coreApi.submitBluetoothChallenge(body).securityChallengeResponse.toByteArray())
                    false
                }
                // The key was taken: close or open the lock as the action asks.
                state is ConnectionState.Busy -> {
                    // Set before the command so the Locked or Unlocked state that follows counts
                    // as its result.
                    commanded = true
                    if (pause) lock.disableDevice() else lock.enableDevice()
                    false
                }
                // Expected run, in the order the branches are checked: Disconnected, connect,
                // Connected, readHandshake, Ready, sendKey, Busy, command, then the target state.
                // Only then do the report and the backend call happen, followed by true.
                commanded && state == (if (pause) ConnectionState.Locked else ConnectionState.Unlocked) -> {
                    sendLockStatus(state, source = action)
                    call()
                    lock.scheduleDisconnect()
                    true
                }
                // A connected lock, or a lock state seen before any command, leads to a handshake
                // read.
                state is ConnectionState.Connected || state is ConnectionState.Locked || state is ConnectionState.Unlocked -> {
                    lock.readHandshake()
                    false
                }
                else -> false
            }
        }
    }

    /** Resumes the selected trip through the backend alone, when its lock did not answer. */
    suspend fun resumeWithoutBluetooth(): Boolean {
        // Any backend failure from resumeTrip propagates, so true means the resume call returned.
        resumeTrip()
        return true
    }

    /** Shows the zone message of the selected vehicle's zone: no parking, slow, or none. */
    fun setupRidingOutOfZone() {
        // A red zone takes precedence over a slow zone.
        val vehicle = selectedVehicleState.value
        when {
            vehicle?.isOnRedZone == true -> showToaster("red_no_parking")
            vehicle?.isOnSlowZone == true -> showToaster("slow")
            else -> hideToaster()
        }
    }

    fun releaseSession() {
        // Does nothing when no lock was ever fetched.
        gattManager?.scheduleDisconnect()
    }

    /**
     * Needs a selected trip, since the !! throws when getSelectedTripState finds none. Unit is
     * returned so the block's result is Unit.
     */
    suspend fun pauseTrip() {
        withIoContext {
            val position = store.position.first()
            val tripId = getSelectedTripState()?.trip?.trip_id
            coreApi.pauseTrip(tripId!!, PauseTripBody(PointGeometry.of(position)))
            Unit
        }
    }

    /**
     * For non-bicycles exec(false) runs once and the flow emits false. For bicycles it reacts to
     * view-state items and lock state. The report and exec run only when the lock state differs
     * from the last one seen, while the locked flag is emitted on every combine.
     */
    fun startRide(fromFlow: String, exec: (Boolean) -> Unit): Flow<Boolean> {
        val isBicycle = tripStatesState.value.vehicleType == "bicycle"
        gattManager = KoinJavaComponent.get(GattManager::class.java)
        var lastLockState: ConnectionState? = null
        return if (!isBicycle) {
            flow {
                exec(false)
                emit(Unit)
            }.map { false }
        } else {
            combine(getRidingViewState().map { it.items }, gattManager!!.getState()) { _, lockState ->
                if (lockState != lastLockState) {
                    lastLockState = lockState
                    sendLockStatus(lockState, source = fromFlow)
                    exec(lockState is ConnectionState.Locked)
                }
                lockState is ConnectionState.Locked
            }
        }
    }

    fun requestLocationPermission(rxPermissionsRequester: PermissionRequester): Observable<Boolean> {
        // The permission stream is bridged to a Flowable that keeps only the latest result under
        // backpressure, requested on the IO scheduler and delivered on the main thread.
        return Observable.fromPublisher(rxPermissionsRequester.requestPermissions("android.permission.ACCESS_FINE_LOCATION").toFlowable(io.reactivex.BackpressureStrategy.LATEST))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    suspend fun unlockVehicle(code: String?) = withIoContext {
        // Failures are returned inside the Result instead of being thrown.
        runCatching { ponyApi.unlockVehicle(code) }
    }

    /**
     * Same preconditions as pauseTrip: a trip must be selected, or the !! throws.
     */
    suspend fun resumeTrip() {
        withIoContext {
            val position = store.position.first()
            val tripId = getSelectedTripState()?.trip?.trip_id
            coreApi.resumeTrip(tripId!!, PauseTripBody(PointGeometry.of(position)))
            Unit
        }
    }

    suspend fun cancelReservation(reservationId: String?) {
        withIoContext {
            // A null reservationId throws at the !!.
            coreApi.cancelReservation(reservationId!!)
            Unit
        }
    }

    fun setSelectedVehicle(vehicle: Vehicle?) {
        selectedVehicleState.update { vehicle }
    }

    fun setRideFlag(value: Boolean) {
        tripEnabled = value
    }

    /**
     * With DEFAULT_TITLE_KEY while parking is visible, only the card's zone changes. With any
     * other key, once texts are loaded, zone flags can override the key: noRiding beats pin "V",
     * which beats key "red". Example: key "red" with pin "V" shows "velopolitain". A missing title
     * or body becomes an empty string. Otherwise the message and zone are cleared.
     */
    fun showToaster(key: String? = null, zone: Zone? = null) {
        var toasterKey = key
        if (key == DEFAULT_TITLE_KEY && parkingVisibleState.value) {
            vehicleStateHolder.update { current -> current.copy(selectedZone = zone) }
            return
        }

        if (key != null && titleTexts != null) {
            if (zone?.noRiding == true) {
                toasterKey = "red_no_riding"
            } else if (zone?.pin == "V") {
                toasterKey = "velopolitain"
            } else if (key == "red") {
                toasterKey = "red_no_parking"
            }
            zoneMessageState.update {
                val title = titleTexts?.get(toasterKey)?.title?.get(locale) ?: ""
                val body = titleTexts?.get(toasterKey)?.body?.get(locale) ?: ""
                Triple(toasterKey, title, body)
            }
            return
        }

        vehicleStateHolder.update { current -> current.copy(selectedZone = null) }
        zoneMessageState.value = null
    }

    /**
     * Deselects every trip and clears the selected vehicle.
     */
    fun clearSelectedTrips() {
        tripStatesMapState.update { current ->
            current.mapValues { (_, trip) -> trip.copy(selected = false) }
        }
        setSelectedVehicle(null)
    }

    suspend fun sendBeginnerMode(enabled: Boolean): Result<Unit> = withIoContext {
        runCatching<Unit> {
            // Uses the first item's trip id, or null when the first item is a reservation or there
            // are none.
            val tripId = (tripStatesState.value.items.firstOrNull() as? RidingState.TripState)?.trip?.trip_id
            coreApi.updateFeatures(UpdateFeatureBody("beginner_mode", enabled, tripId))
        }.onFailure { Logger.error(it) }
    }

    /**
     * Marking the tutorial seen makes menuStateFlow's next emission compute isBeginnerModeEnabled
     * as false.
     */
    fun toggleBicycleMode() {
        vehicleState.update { current -> current.copy(isBeginnerModeEnabled = !current.isBeginnerModeEnabled) }
        preferences.setSeenTutorial(true)
    }

    fun toggleScooterMode() {
        vehicleState.update { current -> current.copy(showFirstRide = !current.showFirstRide) }
    }

    /**
     * Toggles only the flag that matches the vehicle type and resets the other to false. Example:
     * bicycle with showHowToUseBike false gives bike true and scooter false.
     */
    fun updateVehicleType() {
        val vehicleType = getVehicleTypeFromId(vehicleIdState.value)
        vehicleState.update { current ->
            current.copy(
                showHowToUseBike = (vehicleType == "bicycle" || vehicleType == "ebike") && !current.showHowToUseBike,
                showHowToUseScooter = vehicleType == "scooter" && !current.showHowToUseScooter,
            )
        }
    }

    fun updateBeginnerMode(value: Boolean) {
        vehicleState.update { current -> current.copy(beginnerModeState = value) }
    }

    /**
     * Flips selected only on the trip with the same id, then clears the selected vehicle so the
     * card no longer points at a single vehicle.
     */
    fun updateTripState(tripState: RidingState.TripState) {
        tripStatesMapState.update { current ->
            current.mapValues { (tripId, trip) ->
                if (tripId == tripState.trip.trip_id) {
                    trip.copy(selected = !trip.selected)
                } else trip
            }
        }
        setSelectedVehicle(null)
    }

    /**
     * Deselects every selected trip but leaves the selected vehicle in place.
     */
    fun clearTripFlags() {
        tripStatesMapState.update { current ->
            current.mapValues { (_, trip) -> if (trip.selected) trip.copy(selected = false) else trip }
        }
    }

    /**
     * Main riding-state pipeline: combines trip states, reservation states, region config and the
     * assistance-rules flag into tripStatesState and emits that holder. Errors are logged and
     * stored in the state's error field.
     */
    fun observeRidingState(): Flow<RidingViewState> = combine(
        assistanceRulesFlow,
        tripStatesFlow,
        reservationStatesMapState,
        store.regionConfig(),
    ) { hasAssistanceRules, trips, reservations, regionConfig ->
        if (trips.isEmpty()) {
            // With no trips, only hasNoRides changes and other fields keep their last values. This
            // also happens when reservations exist.
            tripStatesState.update { it.copy(hasNoRides = true) }
            return@combine
        }
        val groupRideEnabled = regionConfig.features?.group_ride?.enabled ?: false
        // Group size defaults to 2 when the region does not set it.
        val maxGroupSize = regionConfig.features?.group_ride?.max_group_size ?: 2
        val jaugeEnabled = regionConfig.features?.jauge?.enabled ?: false
        getParkingVisibleState().update { jaugeEnabled }

        // The first trip's vehicle sets the vehicle type, the parking rule and vehicleIdState for
        // the whole screen.
        val vehicleId = trips.values.firstOrNull()?.vehicle?.id
        val vehicleType = getVehicleTypeFromId(vehicleId)
        val parkingInstructions = configInteractor.getParkingRule(vehicleType).parkingInstructions?.get(locale)
        // Logs only when neither the previous nor the new parking instructions exist.
        if (tripStatesState.value.parkingInstructions == null && parkingInstructions == null) {
            Logger.log(
                "Parking config is null for (vehicle_type:$vehicleType, vid:$vehicleId, region:${store.regionFlow.first()})"
            )
        }

        vehicleIdState.update { vehicleId }
        // A lone trip selects its own vehicle when nothing else, or that same vehicle, is
        // selected. Example: one trip and no reservation selects that trip's vehicle.
        if (trips.size + reservations.size < 2 &&
            (selectedVehicleState.value == null || selectedVehicleState.value?.id == vehicleId)
        ) {
            selectedVehicleState.update { trips.values.first().vehicle }
        }
        // Example: group ride enabled with one trip and one reservation sets group ride true.
        getGroupRideState().value = groupRideEnabled && trips.size + reservations.size > 1

        // canAddVehicle is true only while trips stay under the group maximum, so 2 trips with a
        // maximum of 2 gives false. Items merge the two keyed maps, and on a shared key the
        // reservation's entry is kept.
        tripStatesState.update { current ->
            val penalties = regionConfig.penalties
            current.copy(
                isLoading = false,
                error = null,
                hasNoRides = false,
                vehicleType = vehicleType,
                parkingInstructions = parkingInstructions,
                penaltiesPricing = penalties?.pricing,
                hasAssistanceRules = hasAssistanceRules,
                isGroupRideEnabled = groupRideEnabled,
                groupRideMaxVehicle = maxGroupSize,
                canAddVehicle = groupRideEnabled && trips.size < maxGroupSize,
                items = (trips + reservations).values.toList(),
            )
        }
    }.logErrors(Logger::error)
        .catch { error -> tripStatesState.update { it.copy(error = error) } }
        .flatMapLatest { tripStatesState }

    suspend fun reserveVehicle(vehicleId: String?) = withIoContext {
        // The uid and vehicleId must be non-null. Their !! throws, like backend errors, end up
        // inside the returned Result.
        runCatching { coreApi.createReservation(store.uid.first()!!, ReserveRequestBody(PointGeometry.of(store.position.first()), vehicleId!!)) }
    }

    /**
     * Closes only the user's single ongoing trip, not group-ride trips. With no ongoing trip the
     * !! throws, since nothing here catches it.
     */
    suspend fun reportAutoEndResumeFailed(): Boolean = withIoContext {
        val position = store.position.first()
        val user = store.user.first()
        val tripId = user?.ongoing_trip?.trip_id!!
        coreApi.closeTripsBulk(
            LockRequestBody(
                PointGeometry.of(position),
                endTripTrigger = "auto_end_resume_failed",
                phoneBatteryLevel = deviceGateway.getBatteryLevel().toDouble(),
                tripIds = listOf(tripId),
            )
        )
        true
    }

    /**
     * The counter and last region live inside each returned flow, and each flow writes its own
     * count into counterState. The first region never counts as a change, and position updates
     * re-emit false. Example: regions A, A, B give false, false, true, with the counter at 1.
     */
    fun observeRegionChanges(): Flow<Boolean> {
        var lastRegion: String? = null
        var regionChanges = 0
        return combine(store.position, store.regionFlow) { _, region ->
            val regionChanged = lastRegion != null && region != lastRegion
            lastRegion = region
            if (regionChanged) {
                regionChanges++
                counterState.value = regionChanges
            }
            regionChanged
        }.flowOn(Dispatchers.IO)
    }

    companion object {
        /**
         * The key that showToaster treats as a parking message.
         */
        const val DEFAULT_TITLE_KEY = "parking"
    }

    // Flows and checks of the ride screen (from the other pieces of this class).
	
    /**
     * Checks if the selected vehicle is on a red or slow zone, emits the pair (red zone, slow zone)
     */
    class VehicleZoneFlow(private val vehicleCardStateFlow: Flow<VehicleCardState>) : Flow<Pair<Boolean, Boolean>> {

        /**
         * Emits (red zone, slow zone) for every card state, with false when no vehicle is
         * selected. Consecutive duplicates are not filtered.
         */
        override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
            vehicleCardStateFlow.collect {
                collector.emit(
                    Pair(
                        it.selectedVehicle?.isOnRedZone ?: false,
                        it.selectedVehicle?.isOnSlowZone ?: false
                    )
                )
            }
        }
    }

    /**
     * Emits VehicleType
     */
    class VehicleTypeFlow(private val vehicleIdFlow: Flow<String>) : Flow<String> {

        /**
         * Emits the type for every id received, without filtering repeats.
         */
        override suspend fun collect(collector: FlowCollector<String>) {
            vehicleIdFlow.collect {
                collector.emit(getVehicleTypeFromId(it))
            }
        }
    }

    /**
     * Emit user.beginnerMode
     */
    class BeginnerModeFlow(private val userFlow: Flow<UserModel?>) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            userFlow.collect {
                // A null user counts as false.
                val beginnerMode = it?.beginner_mode ?: false
                collector.emit(beginnerMode)
            }
        }
    }

    /**
     * Emits whether the helmet check discount is enabled
     */
    class HelmetDiscountFlow(private val configFlow: Flow<RegionConfig>) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            configFlow.collect {
                // A missing features section or flag gives false.
                collector.emit(it.features?.helmet_check_discount?.enabled ?: false)
            }
        }
    }

    /**
     * Show riding parking banner after the startup delay time.
     */
    class ParkingBannerDelayFlow(private val configFlow: Flow<RegionConfig>) : Flow<Boolean> {

        /**
         * Each config emission waits the banner's startup delay before emitting, and later configs
         * queue behind it. Example: 5 s gives a 5000 ms wait. With no banner there is no wait and
         * it emits false.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            configFlow.collect {
                val ridingBanner = it.features?.show_riding_parking_banner
                val delayTime = (ridingBanner?.startup_delay_in_sec?.toLong() ?: 0L) * 1000L
                delay(delayTime)
                collector.emit(ridingBanner != null && ridingBanner.enabled)
            }
        }
    }

    /**
     * Emits the riding parking banner feature config.
     */
    class RidingParkingBannerFlow(
        private val configFlow: Flow<RegionConfig>
    ) : Flow<Feature.RidingParkingBanner?> {

        override suspend fun collect(collector: FlowCollector<Feature.RidingParkingBanner?>) {
            configFlow.collect {
                // Emits null when the region has no such feature.
                collector.emit(it.features?.show_riding_parking_banner)
            }
        }
    }

    /**
     * Emits false through buildFlow when the banner is null or disabled. Otherwise it emits
     * checkStops results every check_stops_interval_in_sec seconds until cancelled; for example,
     * 30 gives 30000 ms. emitAll suspends the caller for as long as that loop runs.
     */
    suspend fun FlowCollector<Boolean>.ridingParkingBannerCheck(
        checkStops: (Feature.RidingParkingBanner) -> Boolean,
        ridingBanner: Feature.RidingParkingBanner?
    ) {
        val bannerFlow = if (ridingBanner?.enabled == null || ridingBanner.enabled == false) {
            buildFlow { false }
        } else {
            flow {
                // Re-check periodically while the collector is active
                while (currentCoroutineContext().isActive) {
                    emit(checkStops(ridingBanner))
                    delay(ridingBanner.check_stops_interval_in_sec * 1000L)
                }
            }
        }

        emitAll(bannerFlow)
    }

    /**
     * group ride item get origins from [UserModel.ongoing_group_ride] get only not finished trip
     */
    class OngoingGroupRideFlow(private val configFlow: Flow<UserModel?>) : Flow<List<Trip>?> {

        /**
         * Keeps only group-ride trips without end_time and copies each one with its map key as
         * trip_id. A null user or a missing map emits null, not an empty list.
         */
        override suspend fun collect(collector: FlowCollector<List<Trip>?>) {
            configFlow.collect {
                it?.ongoing_group_ride?.mapNotNull { item ->
                    if (item.value.end_time == null) {
                        item.key to item.value
                    } else {
                        null
                    }
                }?.map { item ->
                    item.second.copy(trip_id = item.first)
                }.let { trips ->
                    collector.emit(trips)
                }
            }
        }
    }

    /**
     * Same result as BicycleBannerCheck, but the last two parameters come in the opposite order,
     * so positional calls must match each class.
     */
    class NonBicycleRideCheck {

        operator fun invoke(
            vehicleType: String,
            isRideLaterMode: Boolean,
            isVehicleLocationDetailsDisplayed: Boolean
        ): Boolean {
            // True only outside ride-later mode, with location details shown, for a vehicle type
            // other than bicycle.
            return !isRideLaterMode && isVehicleLocationDetailsDisplayed && vehicleType != "bicycle"
        }
    }

    class BicycleBannerCheck {

        operator fun invoke(
            vehicleType: String,
            isVehicleLocationDetailsDisplayed: Boolean,
            isRideLaterMode: Boolean
        ): Boolean {
            return vehicleType != "bicycle" && isVehicleLocationDetailsDisplayed && !isRideLaterMode
        }
    }


    // Flow builders for typed emissions
    class TimezoneFlow(private val upstream: Flow<RegionConfig>) : Flow<String> {
        /**
         * A missing time zone becomes "UTC", the same default applyNightPricing uses.
         */
        class TimezoneCollector(private val downstream: FlowCollector<String>) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                downstream.emit(value.timezone ?: "UTC")
            }
        }

        override suspend fun collect(collector: FlowCollector<String>) = upstream.collect(TimezoneCollector(collector))
    }
    class ReservationsFlow(private val upstream: Flow<UserModel?>) : Flow<List<UserReservation>> {
        class ReservationsCollector(private val downstream: FlowCollector<List<UserReservation>>) : FlowCollector<UserModel?> {
            /**
             * A null user or one with no reservations yields an empty list.
             */
            override suspend fun emit(value: UserModel?) {
                // Each reservation gets its map key as its id
                downstream.emit(value?.reservations?.mapValues { (key, res) -> res.copy(key) }?.values?.toList() ?: emptyList())
            }
        }

        override suspend fun collect(collector: FlowCollector<List<UserReservation>>) = upstream.collect(ReservationsCollector(collector))
    }
    class OngoingTripFlow(private val upstream: Flow<UserModel?>) : Flow<Trip?> {
        class OngoingTripCollector(private val downstream: FlowCollector<Trip?>) : FlowCollector<UserModel?> {
            /**
             * Emits null when there is no user or no ongoing trip.
             */
            override suspend fun emit(value: UserModel?) {
                downstream.emit(value?.ongoing_trip)
            }
        }

        override suspend fun collect(collector: FlowCollector<Trip?>) = upstream.collect(OngoingTripCollector(collector))
    }
    /**
     * Reads the region's beginner_mode feature flag, not the user's own setting;
     * UserBeginnerModeFlow and BeginnerModeFlow read the user.
     */
    class BeginnerModeFlow2(private val upstream: Flow<RegionConfig>) : Flow<Boolean> {
        class BeginnerModeCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                downstream.emit(value.features?.beginner_mode?.enabled ?: false)
            }
        }
        override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(BeginnerModeCollector(collector))
    }

    class UserBeginnerModeFlow(private val upstream: Flow<UserModel?>) : Flow<Boolean> {
        class UserBeginnerModeCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<UserModel?> {
            /**
             * A null user counts as false.
             */
            override suspend fun emit(value: UserModel?) {
                downstream.emit(value?.beginner_mode ?: false)
            }
        }
        override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(UserBeginnerModeCollector(collector))
    }

    internal class FalseEmitter{
        /**
         * Emits a single false into the given collector.
         */
        suspend operator fun invoke(flowCollector: FlowCollector<Boolean>){
            flowCollector.emit(false)
        }
    }

    internal class DefaultStateMapper{
        /**
         * Returns a default InsideZoneInfo.
         */
        suspend operator fun invoke(): InsideZoneInfo {
            return InsideZoneInfo()
        }

    }

    internal class PollingCollector(
        private val transform: (UserModel?) -> Any?,
        private val rideViewModel: RideViewModel,
        private val banner: Feature.RidingParkingBanner
    ){
        // Re-reads the latest value and emits it, then waits for the banner's refresh interval
        suspend operator fun invoke(flowCollector: FlowCollector<Any?>) {
            // Takes the current user from store.user on each round. Example:
            // refresh_interval_in_sec of 10 waits 10000 ms between emissions, until the coroutine
            // is cancelled.
            while (currentCoroutineContext().isActive) {
                val mapPosition = rideViewModel.store.user.first()
                flowCollector.emit(transform(mapPosition))
                delay(banner.refresh_interval_in_sec.toLong() * 1000)
            }
        }
    }

}
