/*
 * Runs the lock step that ends or pauses a ride and publishes its progress as a single view state.
 * A public call sets the loading flag and starts one collection in the ViewModel scope. When there
 * is no lock step, the photo action runs at once. Otherwise a state machine built on the lock's
 * connection state moves the lock to unlocked, and only then runs the action. Success or failure
 * is then written back to the same state, and the Bluetooth link is scheduled to disconnect on
 * error or when the ViewModel is cleared.
 */
package app.lock

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.model.BleChallengeBody
import app.api.model.LockRequestBody
import app.api.model.PauseTripBody
import app.api.model.UpdateLockStatusBody
import app.bluetooth.ConnectionState
import app.bluetooth.GattManager
import app.core2.ApiService
import errors.PaymentErrors
import app.extensions.emitWithTimeout
import app.extensions.withIoContext
import constants.lockStatusSources
import app.logging.Logger2
import app.services.AnalyticsEvent
import app.services.SessionTracker
import app.session.PaymentStore
import app.storage.uploads.ReportUploadSource
import app.zone.PointGeometry
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

/**
 * ViewModel for the lock screen.
 *
 * Ends or pauses a ride: when the lock is used it connects to the lock over
 * Bluetooth, exchanges the security challenge with the backend, and once the
 * lock reports its state uploads the vehicle photo and closes or pauses the trip.
 */
class LockViewModel(
    val store: PaymentStore,
    val coreApi: ApiService,
    private val uploadImageInteractor: ReportUploadSource,
    val vehicleRepo: VehicleRepository,
    val wolf2LockSdk: GattManager
) : ViewModel() {


    /**
     * Only the flows in runWithLoading and clearError write this state; the screen reads it
     * through uiState.
     */
    private val _uiState = MutableStateFlow(
        EndRideViewState()
    )
    val uiState: StateFlow<EndRideViewState> = _uiState


    /**
     * Emits its first Unit after 10 seconds and then every 10 seconds until the collector is
     * cancelled; cancellable() checks for cancellation at each emission.
     */
    val tickerFlow = flow {
        delay(10 * 1000)
        while (true) {
            emit(Unit)
            delay(10 * 1000)
        }
    }.cancellable()


    /**
     * Executes the end-to-end lock flow: drives the lock's Bluetooth sequence
     * when [trip] is set, communicates with the backend, and then runs [action]
     * with the vehicle photo.
     */
    private fun runWithLoading(
        imgUrl: Uri,
        trip: Boolean,
        status: String,
        action: suspend (signed: Uri, l: Double?) -> Unit
    ) {
        // Loading stays true until the collection below either reaches its success step or hits
        // catch.
        _uiState.getAndUpdate {
            it.copy(loading = true)
        }

        // The combine lambda captures this flag, so the first Disconnected starts a connection and
        // any later Disconnected counts as a failed search.
        var connectPending = false

        // Without the lock step, the action gets a null battery level, and its single emission is
        // mapped to true so it passes the success filter below.
        val unlockFlow = if (!trip) {
            flow {
                action(imgUrl, null)
                emit(Unit)
            }.map { true }
        } else run {
            // Re-runs whenever the vehicle id or the lock state emits. Every branch returns false,
            // except Unlocked, which returns true after the action has finished.
            combine(
                store.user.map { user -> user?.ongoing_trip?.vehicle_id }.distinctUntilChanged(),
                wolf2LockSdk.getState()
            ) { vehicleId, state ->
                when (state) {
                    ConnectionState.Disconnected -> {
                        if (connectPending) {
                            reportLockEvent(state = state, reason = "lock_search_timeout", status = "connect")
                            throw PaymentErrors.LockException("lock_search_timeout")
                        } else {
                            // If there is no lock info or MAC address, the !! throws, and the
                            // catch below turns that into an error state.
                            val macAddress = vehicleRepo.getLockInfo(vehicleId)?.macAddress
                            wolf2LockSdk.connect(macAddress!!)
                            connectPending = true
                        }
                        false
                    }

                    is ConnectionState.Connected -> {
                        // After the handshake is read, the lock is expected to move to Ready,
                        // which carries the challenge key.
                        wolf2LockSdk.readHandshake()
                        false
                    }

                    is ConnectionState.Ready -> {
                        // The lock's challenge is sent to the backend together with the user's
                        // position and the flow name. The backend's answer is written back to the
                        // lock as a UTF-8 byte array.
                        val userPosition = store.position.first()
                        val response = coreApi.submitBluetoothChallenge(
                            BleChallengeBody(
                                position = PointGeometry.of(userPosition),
                                qrCode = vehicleId!!,
                                securityChallengeRequest = state.key,
                                flow = status,
                            )
                        )

                        wolf2LockSdk.sendKey(response.securityChallengeResponse.toByteArray())
                        false
                    }

                    is ConnectionState.Unlocked -> {
                        // The battery is read only after the unlock has been reported, and the
                        // action waits for the first battery value the lock emits.
                        reportLockEvent(state = state, status = status)

                        // Read the battery level of the lock
                        wolf2LockSdk.readBatteryLevel()
                        val batteryLevel = wolf2LockSdk.getBattery()
                            .distinctUntilChanged().first()
                        action(imgUrl, batteryLevel)
                        true
                    }

                    is ConnectionState.Error -> {
                        // Throwing here ends the combined flow, so catch below stores the error
                        // and disconnects.
                        reportLockEvent(state = state, reason = "lock_error", status = status)
                        throw PaymentErrors.LockException("lock_error")
                    }

                    // The lock is still being looked for, so nothing is sent and no result is
                    // produced.
                    ConnectionState.Searching -> {
                        false
                    }

                    is ConnectionState.Locked, is ConnectionState.Busy -> {
                        // A lock that reports locked or busy is asked to enable itself, and its
                        // state is expected to change again.
                        reportLockEvent(state = state, status = status)
                        wolf2LockSdk.enableDevice()
                        false
                    }

                    else -> {
                        false
                    }
                }
            }
        }

        // take(1) ends the collection at the first true result, so the action runs at most once
        // for each call.
        unlockFlow
            .filter { it }
            .take(1)
            .emitWithTimeout(30_000)
            .onEach {
                // Waits four seconds before the state marks the ride as ended.
                delay(4000)
                _uiState.getAndUpdate {
                    it.copy(loading = false, end = true)
                }
            }
            .catch { err ->
                wolf2LockSdk.scheduleDisconnect()
                // Any upstream exception lands here, including lock errors, failed backend calls
                // and failed !! checks.
                _uiState.getAndUpdate {
                    it.copy(loading = false, error = err)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Resolves the position, uploads the photo to the parking path and then closes all given trips
     * in one request. l is null when no lock step was run.
     */
    private suspend fun startTrip(uri: Uri, l: Double?, status: List<String>) {
        withIoContext {
            val userPosition =
                store.position.first()
            val point = PointGeometry.of(userPosition)
            val signed =
                uploadImage(uri = uri).toString()

            coreApi.closeTripsBulk(
                body = LockRequestBody(
                    userPosition = point,
                    parkingImageUrl = signed,
                    lockModuleBatteryLevel = l,
                    tripIds = status,
                )
            )
        }
    }

    /**
     * Pause path: the photo goes to the trip-pause upload, and the battery level is not sent.
     */
    private suspend fun sendLockRequest(uri: Uri, tripId: String) {
        withIoContext {
            val userPosition =
                store.position.first()
            val point = PointGeometry.of(userPosition)
            val signed =
                uploadImage(uri = uri, alternateUserPath = true).toString()
            coreApi.pauseTrip(
                tripId = tripId,
                body = PauseTripBody(
                    position = point,
                    imageUrl = signed,
                )
            )
        }
    }

    /**
     * Reports the lock state to the backend on a best-effort basis. runCatching logs any failure
     * and returns null, so a failed report does not stop the lock flow.
     */
    private suspend fun reportLockEvent(
        state: ConnectionState,
        reason: String? = null,
        status: String
    ) {
        runCatching {

            val vehicleId = store.user.map {
                it?.ongoing_trip?.vehicle_id
            }.distinctUntilChanged().first()

            // Unlocked maps to true and Locked to false. Every other state, such as Error or Busy,
            // sends null.
            val unlocked = when (state) {
                is ConnectionState.Unlocked -> true
                is ConnectionState.Locked -> false
                else -> null
            }
            // The status string must be a key in lockStatusSources, since "lock", "pause_trip" and
            // "connect" are looked up with !!.
            coreApi.updateVehicleLockStatus(
                id = vehicleId!!,
                body = UpdateLockStatusBody(
                    locked = unlocked,
                    failReason = reason,
                    battery = wolf2LockSdk.getBattery().first(),
                    action = lockStatusSources[status]!!
                )
            )
        }.onFailure { Logger2.instance.log(it) }.getOrNull()
    }

    private suspend fun uploadImage(uri: Uri, alternateUserPath: Boolean = false): Uri {
        // Needs a signed-in user; a null uid throws, and inside the lock flow that reaches its
        // catch.
        val uid = store.uid.first()!!
        return if (!alternateUserPath) {
            uploadImageInteractor.uploadParking(uri, uid)
        } else {
            uploadImageInteractor.uploadTripPause(uri, uid)
        }
    }

    /**
     * Replaces the whole state value and keeps every field except error.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    override fun onCleared() {
        // Makes sure the Bluetooth link does not outlive the screen's ViewModel.
        wolf2LockSdk.scheduleDisconnect()
        super.onCleared()
    }

    /**
     * Triggered when the user submits the end-of-ride photo — closes the given
     * trips, going through the lock handshake first when [trip] is set.
     */
    fun lockVehicle(imgUrl: Uri, trip: Boolean, tripIds: List<String>) {
        // The analytics event is recorded before any lock or network work starts.
        SessionTracker.track(
            AnalyticsEvent.ClickSubmitEndTripPicture(tripIds)
        )
        runWithLoading(imgUrl, trip, status = "lock") { signed, l -> startTrip(signed, l, tripIds) }
    }

    /**
     * Variant of [lockVehicle] that pauses the given trip instead of closing it.
     */
    fun pauseVehicle(imgUrl: Uri, trip: Boolean, status: String?) {
        // The parameter named status is the id of the trip to pause; the flow itself always
        // reports "pause_trip". A null id throws inside the action and ends as an error state.
        runWithLoading(imgUrl, trip, status = "pause_trip") { signed, l -> sendLockRequest(signed, status!!) }
    }


}
