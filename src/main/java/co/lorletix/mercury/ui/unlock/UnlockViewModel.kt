/*
 * Drives a vehicle unlock that pairs a Bluetooth lock session through GattManager with a backend
 * unlock and payment request, and publishes progress as UnlockState and UnlockMode flows.
 * unlockVehicle finds the lock's MAC address, connects, answers the lock's challenge through the
 * backend, and starts unlockVehicles once the lock reports Busy; unlockVehicles can also be called
 * on its own for several vehicles. The backend reply either fails, asks for card or Google Pay
 * authentication, or leads to onPaymentSucceeded. That method waits for a newly started trip in
 * the session before reporting Unlocked. Lock states are reported to the backend along the way,
 * and the mutable fields carry the vehicle, mode and earlier trip key from one call to the next.
 */
package co.lorletix.mercury.ui.unlock

import app.services.Analytics
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bluetooth.ConnectionState
import app.bluetooth.GattManager
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import app.error2.AppException
import app.device.DeviceGateway
import app.error.ApiError
import errors.ErrorMapper
import errors.PaymentErrors
import app.extensions.emitWithTimeout
import app.extensions.logErrors
import app.zone.PointGeometry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import app.api.model.BleChallengeBody
import app.api.model.UnlockRequestBody
import app.api.model.UnlockRequestVehicle
import app.api.model.UpdateLockStatusBody
import app.core2.ApiService
import payment.PaymentHelper
import app.prefs.AppPreferences
import app.session.PaymentStore
import timber.log.Timber

class UnlockViewModel(
        private val store: PaymentStore,
        private val deviceGateway: DeviceGateway,
        private val coreApi: ApiService,
        private val userPreferences: AppPreferences,
        private val vehicleRepository: VehicleRepository,
        private val wolf2LockSdk: GattManager
) : ViewModel(), PaymentHelper.PaymentListener {
    /**
     * Starts as Loading. It moves to Error or Unlocked from the lock stream, the backend result or
     * a payment callback, and onPaymentSucceeded sets it back to Loading.
     */
    private val unlockState: MutableStateFlow<UnlockState> = MutableStateFlow(UnlockState.Loading)
    val unlockStateFlow: StateFlow<UnlockState> get() = unlockState

    /**
     * Set from each successful backend reply: Imprint carries the imprint amount when the reply
     * has one, otherwise Normal.
     */
    private val paymentState: MutableStateFlow<UnlockMode> = MutableStateFlow(UnlockMode.Normal)
    val paymentStateFlow: StateFlow<UnlockMode> get() = paymentState

    /** Google Pay's results, kept here so that an unlock waiting for one still gets it after its screen is recreated. */
    val gPayResults = MutableSharedFlow<GooglePayLauncher.Result>(extraBufferCapacity = 1)

    /**
     * Set by each unlockVehicles call and read later by onPaymentSucceeded and the failure branch.
     * When true, a lock session is in progress that has to be watched and disconnected.
     */
    private var timeoutEnabled: Boolean = false
    /**
     * Only unlockVehicle sets this. sendUnlockRequest uses it as the path id for every lock status
     * report.
     */
    private var vehicleId: String? = null
    /**
     * The ongoing trip key captured before the unlock request, so that onPaymentSucceeded reacts
     * only to a different, newly created trip.
     */
    private var tripKeyBeforeUnlock: String? = null
    /**
     * Keeps repeated Busy states from unlockVehicle from starting a second backend unlock.
     * unlockVehicle resets it and unlockVehicles sets it.
     */
    private var backendUnlockStarted = false

    /**
     * A cancelled Google Pay sheet is handled as a payment failure with a plain AppException. A
     * completed one continues as a successful payment.
     */
    private fun handleGooglePayResult(result: GooglePayLauncher.Result) {
        val exception = when (result) {
            GooglePayLauncher.Result.Canceled -> AppException()
            GooglePayLauncher.Result.Completed -> return onPaymentSucceeded()
            is GooglePayLauncher.Result.Failed -> result.error
        }
        onPaymentFailed(exception)
    }

    /**
     * Reports a lock state to the backend. Any failure, including the battery read or the HTTP
     * call, is only logged, so a failed report never stops the unlock flow.
     */
    private suspend fun sendUnlockRequest(state: ConnectionState, errorCode: String? = null, action: String = "start_trip") {
        runCatching {
            // Maps the state to a flag: Unlocked gives locked = false, Locked gives locked = true,
            // and any other state (Busy, Error, ...) sends locked = null.
            val unlocked = when (state) {
                is ConnectionState.Unlocked -> true
                is ConnectionState.Locked -> false
                else -> null
            }
            val body = UpdateLockStatusBody(
                locked = unlocked?.not(),
                failReason = errorCode,
                action = action,
                battery = wolf2LockSdk.getBattery().first()
            )
            coreApi.updateVehicleLockStatus(vehicleId!!, body)
        }.onFailure { Timber.e(it) }
    }

    override fun onPaymentFailed(e: Throwable) {
        unlockState.update { UnlockState.Error(e ?: PaymentErrors.Unknown()) }
    }

    /**
     * Runs after the backend accepts the payment, either directly or after authentication. It
     * builds a stream that waits for the lock to report Locked and for a new trip key, then sets
     * Unlocked.
     */
    override fun onPaymentSucceeded() {
        unlockState.update { UnlockState.Loading }
        // With a lock session, each lock state is reported. Busy or Unlocked also disables the
        // device, and Error or any state not handled by name throws LockError after scheduling a
        // disconnect. Without a session, a single Locked value stands in so that only the trip
        // check below applies.
        val stream1 = if (timeoutEnabled) wolf2LockSdk.getState()
                .onEach { state ->
                    when (state) {
                        is ConnectionState.Busy, is ConnectionState.Unlocked -> {
                            sendUnlockRequest(state)
                            wolf2LockSdk.disableDevice()
                        }
                        is ConnectionState.Locked -> sendUnlockRequest(state)
                        is ConnectionState.Connecting -> {
                        }
                        is ConnectionState.Error -> {
                            sendUnlockRequest(state, "lock_error")
                            wolf2LockSdk.scheduleDisconnect()
                            throw PaymentErrors.LockError("lock_error")
                        }
                        else -> {
                            sendUnlockRequest(state, "lock_search_timeout")
                            wolf2LockSdk.scheduleDisconnect()
                            throw PaymentErrors.LockError("lock_search_timeout")
                        }
                    }
                }.emitWithTimeout<ConnectionState>(10000)
        else flowOf(ConnectionState.Locked)
        // Trip key example: with no ongoing_trip and group rides {"a": ended, "b": end_time null},
        // the key is "b". Only Locked states combined with such a key pass through.
        val stream2 = stream1
                .filter { it == ConnectionState.Locked }
                .combine(
                        store.user.map { it?.ongoing_trip?.trip_id ?: it?.ongoing_group_ride?.filterValues { v -> v.end_time === null }?.map { entry -> entry.key }?.firstOrNull() }.distinctUntilChanged()
                ) { _, key -> key }
                // Only a trip key other than the one held before the request counts (the new trip
                // may already be in the session when this starts).
                .filter { it != null && it != tripKeyBeforeUnlock }
                .emitWithTimeout(20_000)
                .logErrors(Timber.Forest::e)
                .catch {
                    // The backend has already accepted the payment at this point, so a lock
                    // failure during a lock session still ends as Unlocked. Other errors,
                    // including timeouts, become Error.
                    if (it is PaymentErrors.LockError && timeoutEnabled) unlockState.update {
                        UnlockState.Unlocked(timeoutEnabled)
                    }
                    else unlockState.update { _ -> UnlockState.Error(it) }
                }
                .onEach { unlockState.update { UnlockState.Unlocked(timeoutEnabled) } }
        // Collected in viewModelScope, so the stream ends when the ViewModel is cleared.
        stream2
                .launchIn(viewModelScope)
    }

    /**
     * Sends one unlock request for all the vehicle ids. The request also carries the phone battery
     * level, the last stored position and whether a trip or group ride is already running.
     */
    fun unlockVehicles(
            activity: AppCompatActivity,
            vehicleIds: List<String>,
            autoLock: Boolean,
            gPayLauncher: GooglePayLauncher,
            gPayResultFlow: Flow<GooglePayLauncher.Result>,
            timeoutEnabled: Boolean = false
    ) {
        // Stored before the request so that onPaymentSucceeded and the failure branch below see
        // the mode of this call.
        this.timeoutEnabled = timeoutEnabled
        backendUnlockStarted = true
        flow {
            val gps = store.position.first()
            val session = store.user.first()
            // Same key rule as in onPaymentSucceeded. It is recorded before the request so the new
            // trip can be told apart from one that already exists.
            tripKeyBeforeUnlock = session?.ongoing_trip?.trip_id ?: session?.ongoing_group_ride?.filterValues { v -> v.end_time === null }?.map { entry -> entry.key }?.firstOrNull()
            Analytics.logSendUnlockRequest()
            kotlin.runCatching {
                val requestData = vehicleIds.map { UnlockRequestVehicle(it, lock = autoLock) }
                val unlockData = UnlockRequestBody(
                        vehicles = requestData,
                        clientId = userPreferences.deeplinkClientId,
                        phoneBatteryLevel = deviceGateway.getBatteryLevel().toDouble(),
                        position = PointGeometry.of(gps),
                        addingTrips = session?.ongoing_trip != null || session?.ongoing_group_ride != null
                )
                coreApi.unlockVehicle(unlockData).also {
                    Analytics.logBackendResponse()
                }
            }.let { emit(it) }
        }
                .flowOn(Dispatchers.IO)
                .onEach { res ->
                    res.fold(onSuccess = {
                        val imprint = it.imprint
                        paymentState.value = if (imprint == null) UnlockMode.Normal else UnlockMode.Imprint(imprint.amount)
                        when (it.status) {
                            "failed" -> unlockState.update { _ ->
                                UnlockState.Error(
                                        PaymentErrors.PaymentException(it.error), it.tryAnotherPm ?: false
                                )
                            }
                            "requires_capture" -> onPaymentSucceeded()
                            "authentication_required" -> {
                                // Google Pay wallets use the given launcher and wait for the first
                                // result from gPayResultFlow. Other methods go through
                                // PaymentHelper, which calls back onPaymentSucceeded or
                                // onPaymentFailed on this listener.
                                if (it.imprint?.wallet == "google_pay") {
                                    gPayLauncher.presentForPaymentIntent(it.clientSecret!!)
                                    gPayResultFlow.first().let(::handleGooglePayResult)
                                } else {
                                    PaymentHelper.confirmPaymentIntent(activity, it.pmId!!, it.clientSecret!!, this)
                                }
                            }
                            "succeeded" -> onPaymentSucceeded()
                            else -> unlockState.update { _ -> UnlockState.Error(PaymentErrors.Unexpected(it.status)) }
                        }
                    }, onFailure = {
                        val error: ApiError? = ErrorMapper.map(it)
                        unlockState.update {
                            // A request or network failure is mapped to the API error message.
                            // When a lock session is open, the lock is disconnected as well.
                            UnlockState.Error(PaymentErrors.PaymentException(error?.message))
                        }
                        if (timeoutEnabled) wolf2LockSdk.scheduleDisconnect()
                    })
                }
                .flowOn(Dispatchers.Main)
                .logErrors(Timber.Forest::e)
                .catch { unlockState.update { _ -> UnlockState.Error(it) } }
                .launchIn(viewModelScope)
    }

    /**
     * Runs the Bluetooth side of a single-vehicle unlock and re-runs the combine block for each
     * lock state, using the MAC address once it is found.
     */
    fun unlockVehicle(
            activity: AppCompatActivity,
            vehicleId: String,
            autoLock: Boolean,
            gPayLauncher: GooglePayLauncher,
            gPayResultFlow: Flow<GooglePayLauncher.Result>
    ) {
        this.vehicleId = vehicleId
        backendUnlockStarted = false
        // Connection attempts made while the lock reports disconnected
        var connectionCalled = 0
        combine(
                flow {
                    val lockInfo = vehicleRepository.getLockInfo(vehicleId)
                    if (lockInfo != null) emit(lockInfo.macAddress)
                    else {
                        // Reported with a Busy state, so the backend gets locked = null and the
                        // reason mac_address_not_found.
                        sendUnlockRequest(ConnectionState.Busy, "mac_address_not_found", "connect")
                        throw PaymentErrors.LockError("mac_address_not_found")
                    }
                }, wolf2LockSdk.getState()
        ) { macAddress, state ->
            when (state) {
                is ConnectionState.Error -> {
                    sendUnlockRequest(state, "lock_error", "connect")
                    throw PaymentErrors.LockError("lock_error")
                }
                is ConnectionState.Busy -> {
                    sendUnlockRequest(state, action = "connect")
                    // Busy means the lock is reachable, so the backend unlock starts with
                    // timeoutEnabled = true, once: a later Busy state starts nothing more.
                    if (!backendUnlockStarted) unlockVehicles(activity, vehicleId.let { listOf(it) }, autoLock, gPayLauncher, gPayResultFlow, timeoutEnabled = true)
                }
                is ConnectionState.Disconnected -> {
                    // Two reconnects are allowed. The first and second Disconnected states call
                    // connect (the count goes 0→1→2), and the third throws lock_search_timeout.
                    if (connectionCalled > 1) {
                        sendUnlockRequest(state, "lock_search_timeout", "connect")
                        throw PaymentErrors.LockError("lock_search_timeout")
                    }
                    wolf2LockSdk.connect(macAddress)
                    connectionCalled++
                }
                is ConnectionState.Connected -> wolf2LockSdk.readHandshake()
                is ConnectionState.Ready -> {
                    // Challenge step: the key from the Ready state is sent to the backend with the
                    // position and vehicle id. The response text, as UTF-8 bytes, is written back
                    // to the lock.
                    val location = PointGeometry.of(store.position.first())
                    val data = BleChallengeBody(location, vehicleId, state.key, "unlock")
                    coreApi.submitBluetoothChallenge(data).also {
                        wolf2LockSdk.sendKey(it.securityChallengeResponse.toByteArray(Charsets.UTF_8))
                    }
                }
                else -> Unit
            }
            state
        }.filter { it !is ConnectionState.Error && it !is ConnectionState.Busy }
                .catch {
                    // Any thrown LockError or backend failure ends the Bluetooth flow, shows the
                    // error and disconnects the lock.
                    unlockState.update { _ -> UnlockState.Error(it) }
                    wolf2LockSdk.scheduleDisconnect()
                }
                .launchIn(viewModelScope)
    }

    /**
     * Makes sure the lock connection is scheduled to close when the screen's ViewModel goes away.
     */
    override fun onCleared() {
        wolf2LockSdk.scheduleDisconnect()
        super.onCleared()
    }
}
