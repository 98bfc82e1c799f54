/*
 * Holds the app's session state as a singleton of state flows and builds payment, owner,
 * reservation and sign-in flows from them. initialize stores the scope, gets UserGateway and the
 * other dependencies from Koin, and starts sessionInitCoroutine on Dispatchers.IO. That coroutine
 * launches one collector per source: the auth uid, general config, the Stripe account and key,
 * device location feeding a region lookup, and the region-dependent config, zones and lines. The
 * uid, the ready flag and location feed the region lookup, and its result feeds the
 * region-dependent collectors. Methods that launch work use the stored scope, so they do nothing
 * before initialize.
 */
package app.session

import android.content.Context
import app.account.UserGateway
import pony.angel.AngelRepository
import app.api.model.UserRegionBody
import app.config.ConfigRepository
import app.core2.ApiService
import app.device.DeviceGateway
import app.error2.PaymentGateway
import app.extensions.createSharedFlow
import app.format.formatIsoDate
import app.zones.source.StatusSource
import app.zone.GeoFeature
import app.zone.PointGeometry
import app.zone.Zone
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.aap.model.AngelInfo
import co.lorletix.mercury.data.config.model.ClientConfig
import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.data.user.model.UserReservation
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import co.lorletix.mercury.data.user.model.UserModel
import co.lorletix.mercury.entities.PonyLocation
import co.lorletix.mercury.entities.Position
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOf
import payment.AuthorizationState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date
import org.koin.java.KoinJavaComponent
import timber.log.Timber

object AppSession : PaymentStore {

    private var deviceRegistered = false
    private var deviceId: String? = null
    override val zones = MutableStateFlow<List<Zone>?>(null)
    override val sessionInfo = MutableStateFlow<Any?>(null)
    override val areas = MutableStateFlow<List<*>?>(null)
    override val user = MutableStateFlow<UserModel?>(null)
    override val accountInfo = MutableStateFlow<Any?>(null)
    /**
     * Starts as an empty string, which uid filters out, so collectors of uid see nothing until a
     * real id or null (signed out) is written.
     */
    private val uidState = MutableStateFlow<String?>("")
    private val regionConfig = MutableStateFlow<RegionConfig?>(null)
    private val generalConfig = MutableStateFlow<GeneralConfig?>(null)
    private val clientConfig = MutableStateFlow<ClientConfig?>(null)
    /**
     * Set by markSessionReady; each change reruns the region lookup, and that lookup does not test
     * the value itself.
     */
    private val ready = MutableStateFlow(false)
    private val sessionStatus = MutableStateFlow<Any?>(null)
    /**
     * Written only by a successful region lookup; the region-dependent collectors start once it is
     * non-null.
     */
    private val region = MutableStateFlow<String?>(null)
    /**
     * Holds whatever asPosition returns for each location; position and userPosition keep only the
     * Position values.
     */
    private val currentPosition = MutableStateFlow<Any?>(null)
    /**
     * stripeAccountId and stripePublicKey are both written by the Stripe combine in
     * sessionInitCoroutine.
     */
    private val stripeAccountId = MutableStateFlow<String?>(null)
    private val regionStatus = MutableStateFlow<Any?>(null)
    private val stripePublicKey = MutableStateFlow<String?>(null)
    private val accountStatus = MutableStateFlow<Any?>(null)
    private val eventBus: MutableSharedFlow<Boolean> = createSharedFlow()
    private var location: PonyLocation? = null
    private val lock = MutableStateFlow(false)

    // Set after the first region lookup, so only that one is sent as "app_open"
    private var regionRequested = false
    private var gateway: UserGateway? = null
    /**
     * scope and gateway stay null until initialize; every launch below goes through scope?. and is
     * skipped without notice before then.
     */
    private var scope: CoroutineScope? = null
    /**
     * Written by setLoading and markUserLoaded.
     */
    private val loaded = MutableStateFlow(false)

    override val currentPositionFlow: Flow<Any?> get() = currentPosition.asStateFlow()
    /**
     * Drops values that are not Position, so it emits nothing until the first location has been
     * converted.
     */
    override val position: Flow<Position> get() = currentPosition.filterIsInstance<Position>()
    override val currentDeviceId: String? get() = deviceId
    override fun updateDeviceRegistered(value: Boolean): Unit = run { deviceRegistered = value }

    fun isDeviceRegistered(): Boolean = deviceRegistered

    val instance: AppSession get() = this

    /**
     * Hands out the mutable uid state itself, so a caller can change the uid that every collector
     * sees.
     */
    fun token(): MutableStateFlow<String?> = uidState

    fun previousToken(): String? = deviceId

    fun clearAllowedDevice() = updateDeviceRegistered(false)

    override val currentRegion: String? get() = region.value
    override val clientConfigFlow: Flow<ClientConfig?> get() = clientConfig.asStateFlow()
    override val sessionStatusFlow: Flow<Any?> get() = sessionStatus.asStateFlow()
    override val regionConfigFlow: Flow<RegionConfig?> get() = regionConfig.asStateFlow()
    override val stripeAccountIdFlow: Flow<String?> get() = stripeAccountId.asStateFlow()

    // Empty uids are skipped
    override val uid: Flow<String?> get() = uidState.filter { it == null || it.isNotEmpty() }

    override val generalConfigFlow: Flow<GeneralConfig?> get() = generalConfig.asStateFlow()
    override val regionFlow: Flow<String?> get() = region.asStateFlow()
    override val stripePublicKeyFlow: Flow<String?> get() = stripePublicKey.asStateFlow()
    override val regionStatusFlow: Flow<Any?> get() = regionStatus.asStateFlow()
    override val readyFlow: Flow<Boolean> get() = ready
    override val accountStatusFlow: Flow<Any?> get() = accountStatus.asStateFlow()

    /**
     * Needs both the gateway from initialize and deviceId; if either is missing it only logs a
     * warning.
     */
    override fun registerDevice() {
        val gw = gateway
        val id = deviceId
        if (gw == null || id == null) {
            Timber.w("Cannot register device id, gateway or device id is null")
            return
        }

        scope?.launch {
            // A failed setAllowedDevice is logged and not retried; deviceRegistered is not changed
            // here.
            runCatching { gw.setAllowedDevice(id) }.onFailure { Timber.e(it) }
        }
    }

    override fun refreshGateway() {
        scope?.launch {
            gateway?.fetchUser()
        }
    }

    /** A new push token exists: stores it on the user's record (before initialize, does nothing). */
    fun onNewPushToken() {
        scope?.launch {
            gateway?.registerPushToken()
        }
    }

    override fun resetLocation() {
        location = null
        // tryEmit does not suspend, so this can be called outside a coroutine.
        eventBus.tryEmit(false)
    }

    override fun toggleLock() {
        lock.update { !it }
    }

    /** Forgets the region config until the session loads it again. */
    override fun clear() {
        // Collectors of regionConfig() filter out null, so they wait until the next region config
        // arrives.
        regionConfig.value = null
    }

    /** A sign-in in progress: the user is not loaded until markUserLoaded. */
    override fun setLoading(loading: Boolean) {
        // The value is inverted: setLoading(true) marks the user not loaded, and setLoading(false)
        // marks it loaded, the same as markUserLoaded.
        loaded.value = !loading
    }

    override fun markUserLoaded() {
        loaded.value = true
    }

    /** Lets the region lookup, which waits for ready, run. */
    override fun markSessionReady() {
        ready.value = true
    }

    /** Bumped by refresh, so the owner's adopted vehicles load again. */
    private val angelRefresh = MutableStateFlow(0)

    override fun getConfig(): Flow<GeneralConfig> = generalConfig.filterNotNull()

    /** The signed-in owner's record in the database (aap/pony_angels), following its changes. */
    override fun angelInfo(): Flow<AngelInfo?> = uid.flatMapLatest { id ->
        if (id == null) flowOf(null)
        else KoinJavaComponent.get<AngelRepository>(AngelRepository::class.java).observeAngel(id)
    }

    /** The signed-in owner's adopted vehicles by id, loaded again on each refresh. */
    override fun payments(): Flow<Map<String, AdoptedVehicleModel>> =
        combine(uid, angelRefresh) { id, _ -> id }.flatMapLatest { id ->
            if (id == null) flowOf(emptyMap())
            else KoinJavaComponent.get<AngelRepository>(AngelRepository::class.java).observeAdoptedVehicles(id)
        }

    override fun refresh() {
        // Each call gives a new value (0, 1, 2…), so payments re-emits the same uid and restarts
        // observeAdoptedVehicles even when the uid has not changed.
        angelRefresh.update { it + 1 }
    }

    /** Whether a user is signed in, each time the session's user changes. */
    override fun signInEvents(): Flow<Boolean> = user.map { it != null }

    /**
     * Emits true for any non-empty uid and false for null. The initial empty uid emits nothing,
     * unlike signInEvents, which starts from the user value.
     */
    override fun isLoggedIn(): Flow<Boolean> = uid.map { it != null }

    /** The device's last known position, if any (the flow completes after it, or at once). */
    override fun userPosition(): Flow<Position> = flowOf(currentPosition.value).filterIsInstance<Position>()

    /** Blocked accounts first, then whether a payment method is selected. */
    override fun paymentState(): Flow<AuthorizationState> = combine(
        user.filterNotNull(),
        KoinJavaComponent.get<PaymentGateway>(PaymentGateway::class.java).observeSelectedPaymentMethod(),
    ) { model, method ->
        when {
            // Blocked wins even when a payment method is selected. Because of filterNotNull,
            // nothing is emitted until a user is loaded.
            model.isBlocked() -> AuthorizationState.Blocked
            method == null -> AuthorizationState.NoPaymentMethod
            else -> AuthorizationState.Authorized
        }
    }

    override fun generalConfig(): Flow<GeneralConfig> = generalConfig.filterNotNull()

    override fun regionConfig(): Flow<RegionConfig> = regionConfig.filterNotNull()

    /** The user's first reservation, if any (its map key as id). */
    override fun reservation(): Flow<UserReservation?> =
        user.map { model -> model?.reservations?.entries?.firstOrNull()?.let { (key, value) -> value.copy(id = key) } }

    /** The vehicle of the user's reservation (none without one), following its changes. */
    override fun vehicles(): Flow<List<Vehicle>> = reservation().flatMapLatest { reservation ->
        if (reservation == null) flowOf(emptyList())
        else KoinJavaComponent.get<VehicleRepository>(VehicleRepository::class.java)
            .streamVehicle(reservation.vehicle_id).map { listOfNotNull(it) }
    }

    /**
     * Calling it again stores the new scope and starts a second set of collectors next to the
     * first.
     */
    fun initialize(context: Context, scope: CoroutineScope) {
        this.scope = scope
        gateway = KoinJavaComponent.get(UserGateway::class.java)
        val deviceGateway: DeviceGateway = KoinJavaComponent.get(DeviceGateway::class.java)
        val angelRepository: AngelRepository = KoinJavaComponent.get(AngelRepository::class.java)
        val apiService: ApiService = KoinJavaComponent.get(ApiService::class.java)
        val configRepository: ConfigRepository = KoinJavaComponent.get(ConfigRepository::class.java)
        val paymentGateway: PaymentGateway = KoinJavaComponent.get(PaymentGateway::class.java)
        val statusSource: StatusSource = KoinJavaComponent.get(StatusSource::class.java)
        // Dependencies are resolved on the calling thread; only the collectors run on
        // Dispatchers.IO.
        scope.launch(Dispatchers.IO) {
            sessionInitCoroutine(
                deviceGateway,
                configRepository,
                paymentGateway,
                context,
                apiService,
                statusSource,
                angelRepository
            )
        }
    }

    /**
     * Each launchIn(this) makes a child of the coroutine that initialize started, so all
     * collectors stop when that scope is cancelled.
     */
    private fun CoroutineScope.sessionInitCoroutine(
        deviceGateway: DeviceGateway,
        configRepository: ConfigRepository,
        paymentGateway: PaymentGateway,
        context: Context,
        apiService: ApiService,
        statusSource: StatusSource,
        angelRepository: AngelRepository
    ) {
        // The signed-in user's record feeds the session: uid, user, chat and analytics.
        gateway?.observeAuthUid()?.onEach { UserSessionUpdater(context)(it) }?.launchIn(this)

        // An error is logged and ends this collection; generalConfig keeps its last value.
        configRepository.observeConfig().catch { Timber.e(it) }
            .onEach { config -> generalConfig.value = config }
            .launchIn(this)

        // The selected account falls back to the default one; a missing key falls back to the default key name
        combine(configRepository.observeConfig().map { it.stripe }.catch { Timber.e(it) }, paymentGateway.observeStripeAccountId()) { stripe, accountId ->
            stripeAccountId.value = accountId ?: stripe!!.default_account_id
            // stripeAccountId is written on the line above, so this lookup uses the chosen id. For
            // example, with no gateway id and default_account_id "a", it reads accounts["a"].
            stripe!!.accounts[stripeAccountId.value]?.public_key
        }
            .onEach { publicKey -> stripePublicKey.value = publicKey ?: "stripe_public_key_fr" }
            .launchIn(this)

        // This flow is cold: the position update happens only while the region combine below
        // collects it, once per location.
        val locations = deviceGateway.locations(context)
            .onEach { ponyLocation -> currentPosition.value = ponyLocation.asPosition() }

        // Runs once a non-empty uid, ready and a first location have all emitted, then again when
        // any of the three changes. ready's value is not tested, so each new location queries
        // again.
        combine(uid, ready, locations) { _, _, ponyLocation ->
            val body = UserRegionBody(
                GeoFeature(
                    PointGeometry.of(ponyLocation.position),
                    mapOf("timestamp" to Date().formatIsoDate())
                ),
                if (!regionRequested) "app_open" else null
            )
            try {
                region.value = apiService.queryRegions(body).region
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope is not caught by the generic catch below
                // and logged as an error.
                throw e
            } catch (e: Exception) {
                Timber.e(e)
                // A failed lookup keeps the previous region and leaves regionRequested false, so
                // the next attempt is still sent as app_open.
                return@combine ponyLocation
            }
            // For example, if the first lookup fails and the second succeeds, both carry app_open,
            // and every later one carries null.
            regionRequested = true
            ponyLocation
        }.launchIn(this)

        // Emits only after all four sources have a value, so nothing is published until a region
        // is found and the client config arrives. The catch after the region config's
        // flatMapLatest ends that source on an error for all later regions, while zones and lines
        // catch inside, per region.
        combine(
            region.filterNotNull().flatMapLatest { configRepository.fetchRegionConfig(it) }.catch { Timber.e(it) },
            configRepository.fetchClientConfig(),
            region.filterNotNull().flatMapLatest { statusSource.zones(it).catch { e -> Timber.e(e) } },
            region.filterNotNull().flatMapLatest { statusSource.lines(it).catch { e -> Timber.e(e) } }
        ) { regionCfg, clientCfg, zoneList, areaList ->
            regionConfig.value = regionCfg
            clientConfig.value = clientCfg
            // Only zones with a marker position are shown
            zones.value = zoneList?.filter { it.markerPosition != null }
            // areas is stored as received, null included; zones also stay null when the list is
            // null.
            areas.value = areaList
        }.launchIn(this)
    }
}
