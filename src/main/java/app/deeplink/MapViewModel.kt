/*
 * ViewModel for a map screen that turns the payment store's user, region, reservation and vehicle
 * streams into LiveData and Flows for the UI, and passes UI actions on to the view callbacks and
 * navigators. Several pieces of mutable state sit between methods: vehicleMapState holds the
 * bookable flags that selectVehicle, enableAllVehicles and disableAllVehicles change,
 * reservationStates keeps the last reservation states, isMapLoaded holds back tripState, and
 * warningDismissed hides the outstanding-balance sheet. bindMap feeds location fixes into
 * _currentLocation, which moveCameraToLocation and saveState then read. startMap refreshes the
 * store and starts the region and trip observers; stopJobs cancels only the trip observer, and the
 * Rx subscriptions are disposed on teardown.
 */
package app.deeplink

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account.UserGateway
import app.extensions.cancelAll
import app.extensions.collectIn
import app.extensions.createSharedFlow
import app.extensions.retryWithBackoff
import app.extensions.buildFlow
import app.extensions.launchCatching
import app.format.formatDuration
import app.format.tickerFlow
import maps.MapController
import marketing.PromotionalTextSource as MarketingGateway
import app.parking.UserRegionInteractor
import app.promo.AddPromoCodeNavigator
import app.riding.state.RidingState.UserReservationState
import app.session.PaymentStore
import app.settings.SettingsNavigator
import app.vehicles.MapItem.UserReservation
import app.wallet.UserBalanceInteractor
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import co.lorletix.mercury.entities.PonyLocation
import com.google.android.gms.maps.model.LatLng
import config.ConfigInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.asObservable
import app.logging.Logger2
import co.lorletix.mercury.entities.Position
import coupon.CouponRepository
import org.koin.java.KoinJavaComponent
import riding.RidingNavigator

/**
 * Every collaborator comes in through the constructor except couponRepository, which Koin resolves
 * lazily on first use.
 */
class MapViewModel(
    private val store: PaymentStore,
    private val userGateway: UserGateway,
    private val marketingGateway: MarketingGateway,
    private val userRegionInteractor: UserRegionInteractor,
    private val userBalanceInteractor: UserBalanceInteractor,
    private val view: MarkerCallbacks,
    private val ridingNavigator: RidingNavigator,
    private val settingsNavigator: SettingsNavigator,
    private val addPromoCodeNavigator: AddPromoCodeNavigator,
    private val configInteractor: ConfigInteractor,
    private val vehicleRepo: VehicleRepository,
) : ViewModel() {

    companion object

    val markerState = createSharedFlow<Unit>()

    /**
     * The balance amount goes through retryWithBackoff and is collected on the IO dispatcher; as
     * LiveData it only collects while it has an active observer.
     */
    private val userFlow = userBalanceInteractor.getBalance()
        .map { it.amount }
        .retryWithBackoff()
        .flowOn(Dispatchers.IO)
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Each call builds a new Rx chain from the current region to its promotional text, and nothing
     * runs until a caller subscribes.
     */
    fun getRegionMarketing() = userRegionInteractor.getRegion()
        .flatMap { marketingGateway.getPromotionalText(it) }

    val pricing = combine(
        store.user.map { it?.region },
        store.regionConfig().map { it.pricing },
    ) { region, plans -> region to plans }
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Only the first vehicle is paired with the reservation, and pairs without a vehicle are
     * filtered out, so observers get nothing until a vehicle arrives.
     */
    val reservationState = combine(
        store.reservation(),
        store.vehicles().map { it.firstOrNull() },
    ) { reservation, vehicle -> vehicle?.let { reservation to it } }
        .filterNotNull()
        .asLiveData(viewModelScope.coroutineContext)

    val lastLocation = MutableLiveData<LatLng>()

    val promoState = MutableLiveData<String>()

    val promoApply = MutableLiveData(false)

    val balanceFlow = store.user
        .map { it?.creditBalance }
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * The value stays null until this LiveData is observed, so openAddPromo treats an unobserved
     * state as no location.
     */
    val locationState = store.currentPositionFlow.map { it != null }
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * The region only restarts the inner config stream; the emitted value is the set of ride
     * pricing keys, and repeats are suppressed.
     */
    val vehicleList = store.user
        .map { it?.region }
        .flatMapLatest { store.regionConfigFlow.map { config -> config?.pricing?.ride?.keys } }
        .distinctUntilChanged()
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Holds the Rx subscriptions from bindMap and loadRegion so that teardown can dispose them
     * together.
     */
    private val disposable = CompositeDisposable()

    val regionFlow = combine(
        store.user,
        store.regionFlow,
    ) { user, region -> user to region }
        .asLiveData(viewModelScope.coroutineContext)

    val userBalanceFlow = combine(
        store.user,
        userBalanceInteractor.getBalance(),
    ) { user, wallet -> user to wallet }
        .asLiveData(viewModelScope.coroutineContext)

    private val isMapLoaded = MutableStateFlow(false)

    fun markMapLoaded() {
        isMapLoaded.value = true
    }

    /**
     * Emits null until markMapLoaded has run, and after that emits a new Triple whenever the trip,
     * the session status or the reservations change.
     */
    val tripState = combine(
        store.user.map { it?.ongoing_trip },
        store.sessionStatusFlow,
        store.user.map { it?.reservations },
        isMapLoaded,
    ) { trip, status, reservation, isLoaded -> if (isLoaded) Triple(trip, status, reservation) else null }
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * True only when the balance is below zero and a currency is present; for example -250 with a
     * currency gives true, while 0 becomes null through takeIf and gives false.
     */
    val outstandingFlow = combine(
        store.user.map { it?.creditBalance?.takeIf { balance -> balance < 0 } },
        store.user.map { it?.currency },
    ) { amount, currency -> amount to currency }
        .map { (amount, currency) -> amount != null && currency != null }
        .asLiveData(viewModelScope.coroutineContext)

    val mapClickState = MutableLiveData<LatLng>()

    val configState = combine(
        store.user.map { it?.userId },
        configInteractor.features(),
    ) { id, features -> id to features }
        .asLiveData(viewModelScope.coroutineContext)

    val unlockFlow = store.paymentState()
        .asLiveData(viewModelScope.coroutineContext)

    val accountState = combine(
        store.accountInfo,
        store.accountStatusFlow,
    ) { account, status -> account to status }
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Keyed by vehicle id. vehicleMapFlow replaces the whole map with fresh
     * UserReservation(vehicle) values each time the repository emits, which overwrites earlier
     * toggles, and empties it when the user is null. Its final flatMapLatest re-emits this state,
     * so manual toggles reach observers without new vehicle data.
     */
    private val vehicleMapState = MutableStateFlow<Map<String, UserReservation>>(emptyMap())

    // Mirrors the user's vehicles into vehicleMapState, keyed by vehicle id
    val vehicleMapFlow = store.user
        .flatMapLatest { user -> if (user == null) flowOf(null) else store.payments().map { it.keys.toList() } }
        .flatMapLatest { ids -> if (ids == null) flowOf(null) else combineVehicleFlows(ids) }
        .onEach { reservations ->
            vehicleMapState.update { reservations?.associateBy { it.vehicle.id!! } ?: emptyMap() }
        }
        .flatMapLatest { vehicleMapState }
        .map { it.values.toList() }
        .asLiveData(viewModelScope.coroutineContext)

    val selectedVehicle = MutableLiveData<UserReservation>()

    val userIdFlow = store.uid
        .asLiveData(context = viewModelScope.coroutineContext)

    val configFlow = configInteractor.config()
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Starts at a fixed PonyLocation position, so the camera and saveState have a value before the
     * first fix.
     */
    private val _currentLocation = MutableLiveData<LatLng>(PonyLocation.angers.position)

    val currentLocation: LiveData<LatLng>
        get() = _currentLocation

    /**
     * Fires checkCoupon in viewModelScope without reading its result here; the first call also
     * triggers the lazy Koin lookup.
     */
    fun applyPromoCode(key: String) {
        viewModelScope.launch {
            couponRepository.checkCoupon(key)
        }
    }

    fun setLocationValue(location: LatLng) {
        view.showLocation(location)
    }

    private fun applyLocationEnabled(isEnabled: Boolean) {
        view.setLocationEnabled(isEnabled)
    }

    /**
     * Moves to the last known location at zoom 16, which is either the fixed default or the latest
     * fix from bindMap.
     */
    fun moveCameraToLocation(map: MapController) {
        map.moveCamera(currentLocation.value!!, 16.0F)
    }

    /**
     * Opens the promo screen only once locationState has reported a position; otherwise it asks
     * the view to request location.
     */
    fun openAddPromo(promo: String? = null) {
        if (locationState.value == true) addPromoCodeNavigator.open(promo) else view.showLocationRequired()
    }

    /**
     * take(1) completes after the first fix, and concatWith then starts a new subscription that
     * skips its first value, so the camera moves once per bindMap call while every fix updates
     * _currentLocation.
     */
    fun bindMap(map: MapController, isLocationEnabled: Boolean) {
        view.attachMap(map)

        map.setMyLocationEnabled(isLocationEnabled)

        val locations = store.position.asObservable()
            .map(Position::latLng)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The first location also moves the camera
        disposable.add(
            locations.take(1)
                .doOnNext { map.moveCamera(it, 16.0F) }
                .concatWith(locations.skip(1))
                .subscribe({ _currentLocation.value = it }, { })
        )
        // Passes each change of the map's location-enabled setting on to the view.
        disposable.add(map.locationEnabledChanges().subscribe({ applyLocationEnabled(it) }, { }))
        disposable.add(map.getZoneFlow().asFlowable().subscribe({ }, { }))
    }

    /**
     * Only the latitude key is checked, and longitude is assumed to be present because saveState
     * always writes both.
     */
    fun restoreState(savedInstanceState: Bundle) {
        if (savedInstanceState.containsKey("currentLatitude")) {
            _currentLocation.value = LatLng(
                savedInstanceState.getDouble("currentLatitude"),
                savedInstanceState.getDouble("currentLongitude")
            )
        }
    }

    /**
     * Writes both coordinates under the keys that restoreState reads.
     */
    fun saveState(savedInstanceState: Bundle) {
        savedInstanceState.putDouble("currentLatitude", _currentLocation.value!!.latitude)
        savedInstanceState.putDouble("currentLongitude", _currentLocation.value!!.longitude)
    }

    /**
     * Holds the observeTrips job so that stopJobs can cancel it; each startMap call adds another
     * one.
     */
    private val jobs = mutableListOf<Job>()

    /**
     * Refreshes the store, then starts the region refresh loop and the trip observer.
     */
    fun startMap() {
        store.refresh()
        observeLocation()
        observeTrips()
    }

    fun stopJobs() {
        jobs.cancelAll()
    }

    fun onDestroy() {
        disposable.dispose()
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    fun showRideDialog() {
        view.showRideDialog()
    }

    /**
     * Runs in viewModelScope and is not added to jobs, so stopJobs leaves it running; retries wait
     * at most 30000 ms.
     */
    private fun observeLocation() {
        viewModelScope.launch {
            buildFlow { userRegionInteractor.refreshRegion() }
                .retryWithBackoff(maxDelay = 30000L)
                .collectIn(this)
        }
    }

    /**
     * Every non-null ongoing trip the user stream emits opens the riding screen again.
     */
    private fun observeTrips() {
        jobs += store.user
            .map { it?.ongoing_trip }
            .filterNotNull()
            .retryWithBackoff()
            .onEach { ridingNavigator.open() }
            .collectIn(viewModelScope)
    }

    /**
     * Flips the flag of the item passed in, not the stored one: an item passed with isBookable
     * true is stored as false.
     */
    fun selectVehicle(i: UserReservation) {
        vehicleMapState.update {
            it.toMutableMap().apply { put(i.vehicle.id!!, i.copy(isBookable = !i.isBookable)) }
        }
    }

    fun enableAllVehicles() {
        vehicleMapState.update { it.mapValues { (_, v) -> v.copy(isBookable = true) } }
    }

    fun disableAllVehicles() {
        vehicleMapState.update { it.mapValues { (_, v) -> v.copy(isBookable = false) } }
    }

    /**
     * combine over an empty list of flows would emit nothing, so an empty id list emits an empty
     * list, which clears the map. Vehicles streamed as null are dropped.
     */
    private fun combineVehicleFlows(vehicleIds: List<String>) =
        if (vehicleIds.isEmpty()) flowOf(emptyList<UserReservation>())
        else combine(vehicleIds.map { vehicleRepo.streamVehicle(it) }) { it.filterNotNull().map { vehicle -> UserReservation(vehicle) } }

    /**
     * Recomputes every reservation on each tick and each vehicle update, and writes the results
     * back to reservationStates by reservation id.
     */
    fun reservationStateFlow(): Flow<List<UserReservationState>?> {
        return getUserReservationFlow().flatMapLatest { reservations ->
            if (reservations != null) {
                val vehicleIds = reservations.map { it.vehicle_id }

                combine(
                    tickerFlow(),
                    getVehicleMap(vehicleIds)
                ) { time, vehicleMap ->
                    reservations.map {
                        val previousState = reservationStates.value[it.id]
                        // Example: expiration 10:05:00 and tick 10:04:30 give 30000 ms to format;
                        // a reservation past expiry is clamped to 0.
                        val timeLeft = maxOf(it.expiration.time - time.time, 0L).formatDuration()
                        val vehicle = vehicleMap[it.vehicle_id]!!
                        // An existing state keeps its third field; only time, vehicle and reservation are refreshed
                        previousState?.copy(timeLeft, vehicle, reservation = it)
                            ?: UserReservationState(timeLeft, vehicle, reservation = it)
                    }.also { states -> reservationStates.value = states.associateBy { it.reservation.id } }
                }
            } else flowOf(null)
        }
    }

    /**
     * Re-emits the map that reservationStateFlow writes, so it only changes while
     * reservationStateFlow is being collected.
     */
    val reservationStateUpdates = getUserReservationFlow().flatMapLatest { reservationStates }

    /**
     * A missing user counts as a balance of 0.
     */
    val balance: Flow<Long> = getUserProfile().map { u -> u?.creditBalance ?: 0 }

    val isRiderReferralEnabled: Flow<Boolean> = getRegionFlow().map {
        it.features?.rider_to_rider_referral?.enabled ?: false
    }

    val isFenriBexEnabled: Flow<Boolean> = getRegionFlow().map {
        it.features?.brand_game?.enabled ?: false
    }

    /**
     * Emits only true values, so collectors react only when both features are on.
     */
    val referralGameEnabled: Flow<Boolean> =
        combine(isRiderReferralEnabled, isFenriBexEnabled) { referralEnabled, fenriBexEnabled ->
            referralEnabled && fenriBexEnabled
        }.filter { it }

    /**
     * Emits credits, badge visibility and rewards count; for example 500 credits, both flags on,
     * not riding and 3 rewards give (500, true, 3). The count is fetched once and kept by combine.
     */
    val referralBadge: Flow<Triple<Int, Boolean, Int>> = combine(
        balance,
        isRiderReferralEnabled,
        isFenriBexEnabled,
        isInRide,
    ) { credits, referralEnabled, fenriBexEnabled, inRide ->
        credits.toInt() to (referralEnabled && fenriBexEnabled && !inRide)
    }.combine(getRewardsCountFlow()) { pair, count ->
        Triple(pair.first, pair.second, count)
    }

    /**
     * Collects store.position only while userLatLng is observed.
     */
    val userLatLng: LiveData<LatLng> = getUserPositionLiveData().map { it.latLng }

    /**
     * Subscribes only for the side effect of loading the region, and logs any error.
     */
    fun loadRegion() {
        disposable.add(
            userRegionInteractor.getRegion().subscribe(
                {},
                { Logger2.error(it) },
            )
        )
    }

    /**
     * Resolved through Koin on first access, not injected through the constructor.
     */
    private val couponRepository: CouponRepository by KoinJavaComponent.inject(CouponRepository::class.java)

    private fun getUserReservationFlow() = ReservationsFlow(store.user)

    /** The last reservation states by reservation id, whose selection a refresh keeps. */
    private val reservationStates = MutableStateFlow<Map<String?, UserReservationState>>(emptyMap())

    /**
     * Same empty-list special case as combineVehicleFlows, here yielding an empty map.
     */
    private fun getVehicleMap(vehicleIds: List<String>) =
        if (vehicleIds.isEmpty()) flowOf(emptyMap<String, Vehicle>())
        else VehicleMapFlow(vehicleIds.map { vehicleRepo.streamVehicle(it).filterNotNull() }.toTypedArray())

    private fun getUserProfile() = store.user

    private fun getRegionFlow() = store.regionConfig()

    /**
     * A getter, so each read builds a new flow; referralBadge reads it once while the ViewModel is
     * constructed.
     */
    private val isInRide: Flow<Boolean>
        get() = OngoingTripFlow(store.user).map { it != null }

    /** The number of won rewards, read once. */
    private fun getRewardsCountFlow(): Flow<Int> = buildFlow { couponRepository.fetchRewards()?.size ?: 0 }

    private fun getUserPositionLiveData(): LiveData<Position> = store.position.asLiveData(viewModelScope.coroutineContext)

    /**
     * Once set, it stays true for the life of this ViewModel, since nothing resets it. Example for
     * warningFlow: a creditBalance of -1250 gives an amount of 1250.
     */
    private val warningDismissed = MutableStateFlow(false)

    /**
     * The amount the user owes (in cents) and whether the outstanding-payment sheet shows: while
     * the balance is below zero with a warning on the user, until dismissed.
     */
    fun warningFlow(): LiveData<Pair<Int, Boolean>> = combine(
        store.user,
        OutstandingWarningFlow(store.user),
        warningDismissed,
    ) { user, outstanding, dismissed -> -(user?.creditBalance ?: 0L).toInt() to (outstanding && !dismissed) }
        .asLiveData(viewModelScope.coroutineContext)

    fun dismissWarning() {
        warningDismissed.value = true
    }

    /**
     * Fetches the user again; a failure is logged and not rethrown.
     */
    fun refreshReservations() {
        viewModelScope.launchCatching(
            onResult = { result -> result.exceptionOrNull()?.let { Logger2.error(it) } },
            block = { userGateway.fetchUser() },
        )
    }

}
