/*
 * Drives the QR scan screen for starting a ride, alone or as a group. Five config, payment and
 * user flows are combined into updateUnlockState, which folds them into one MutableStateFlow of
 * ScanQrState, and the flow handed to the screen then mirrors that state. Each scan goes through
 * onQrScanned, which asks the API to pre-authorise the QR code and adds the returned vehicle to
 * the group list; removeVehicle and onGroupScanItemClick take entries out. Group entries pair a
 * vehicle id with a flag that is false for vehicles already in a ride.
 */
package app.unlock

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.account.UserGateway
import app.api.model.PreUnlockRequestBody
import app.core2.ApiService
import app.error2.PaymentGateway
import app.prefs.AppPreferences
import app.session.PaymentStore
import app.zone.PointGeometry
import errors.ErrorMapper
import co.lorletix.mercury.data.vehicles.getVehicleTypeFromId
import navigation.UnlockNavigator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import config.ConfigInteractor
import app.device.DeviceGateway

class UnlockViewModel(
    private val store: PaymentStore,
    private val coreApi: ApiService,
    private val deviceGateway: DeviceGateway,
    private val unlockNavigator: UnlockNavigator,
    private val preferences: AppPreferences,
    private val configInteractor: ConfigInteractor,
    private val paymentGateway: PaymentGateway,
    private val userGateway: UserGateway,
) : ViewModel() {

    /**
     * Single state for the screen; every change goes through update, so writes from the combine
     * and the scan coroutines are applied atomically rather than overwriting each other.
     */
    private val uiState = MutableStateFlow(ScanQrState())

    /**
     * Maps each successfully scanned QR code to its vehicle id. A duplicate is only flagged while
     * that vehicle id is still in groupScan, so a removed vehicle can be scanned again.
     */
    private val vehicleIdByQr = mutableMapOf<String, String>()

    /**
     * Emits once: whether the user's credit covers the group ride balance, and that amount. Only
     * the bancontact method is checked; a required 500 against a balance of 300 gives (false,
     * 500), while other methods give (true, 0). Any error also yields (true, 0).
     */
    private val balanceStatus = flow {
        val method = paymentGateway.observePreferredPaymentType().first()
        if (method == "bancontact") {
            val amount = configInteractor.getGroupRideBalance()
            val balance = userGateway.observeUser().first()?.creditBalance ?: 0L
            emit(Pair(balance >= amount, amount.toInt()))
        } else {
            emit(Pair(true, 0))
        }
    }.catch { emit(Pair(true, 0)) }

    /**
     * Falls back to 2 when the region config has no group ride settings; distinct so that
     * unrelated config changes do not retrigger the combine.
     */
    private val maxGroupSize = store.regionConfig()
        .map { it.features?.group_ride?.max_group_size ?: 2 }
        .distinctUntilChanged()

    /**
     * Vehicles the user is already riding: the unfinished entries when a group ride map exists,
     * otherwise the single ongoing trip. A group ride map whose entries have all ended gives an
     * empty list rather than the trip, because the elvis only applies on null.
     */
    private val ongoingVehicleIds = store.user.map { user ->
        user?.ongoing_group_ride?.values
            ?.filter { it.end_time == null }
            ?.map { it.vehicle_id!! }
            ?: user?.ongoing_trip?.let { listOf(it.vehicle_id!!) }
            ?: emptyList()
    }.distinctUntilChanged()

    /**
     * Any input emission reruns updateUnlockState, then transformLatest re-subscribes to uiState,
     * so collectors see every later state change, scans included, not just the combine results. An
     * upstream error is caught and written to error, after which the inputs are no longer
     * observed.
     */
    private val unlockStateFlow = combine(
        configInteractor.minBatteryConfig(),
        configInteractor.observeGroupRide(),
        maxGroupSize,
        balanceStatus,
        ongoingVehicleIds,
    ) { minBattery, groupRideAvailable, maxVehicles, balance, ongoing ->
        updateUnlockState(minBattery, groupRideAvailable, maxVehicles, balance, ongoing)
    }.catch { uiState.update { s -> s.copy(error = "") } }
        .transformLatest { emitAll(uiState) }

    private suspend fun updateUnlockState(
        minBatteryConfig: Map<String, Float>,
        groupRideAvailable: Boolean,
        maxVehicles: Int,
        balance: Pair<Boolean, Int>,
        ongoing: List<String>,
    ) {
        // The whole computation is repeated whenever the atomic update has to retry
        uiState.update { current ->
            val groupScan = ongoing.map { it to false } + (current.groupScan.filter { it.first !in ongoing })
            val method = paymentGateway.observePreferredPaymentType().first()
            // The imprint note shows when credit does not exceed the imprint amount and group mode
            // is off; a balance of 400 against an imprint of 1000 shows it, and bancontact never
            // does.
            val showImprint = if (method == "bancontact") {
                false
            } else {
                val balance2 = store.user.first()?.creditBalance ?: 0L
                val imprintAmount = fetchImprintAmount()
                balance2 <= imprintAmount && !current.isGroupRideEnabled
            }
            current.copy(
                isLoading = false,
                isGroupRideAvailable = groupRideAvailable,
                groupRideMaxVehicle = maxVehicles,
                groupScan = groupScan,
                groupRideBalanceStatus = balance,
                minBatteryConfig = minBatteryConfig,
                showImprintText = showImprint,
            )
        }
    }

    /**
     * Takes the first imprint found in the order scooter, ebike, bike, and 0 when the pricing, the
     * imprint map or all three entries are missing.
     */
    private suspend fun fetchImprintAmount(): Int {
        val zone = store.regionConfig().first()
        val pricing = zone.pricing ?: return 0
        val imprint = pricing.default_imprint ?: return 0
        return imprint["scooter"]?.amount ?: imprint["ebike"]?.amount ?: imprint["bike"]?.amount ?: 0
    }

    fun clearError() {
        uiState.update { it.copy(error = null) }
    }

    /**
     * Sets isGroupRideEnabled, which lets canAddRider allow riders and hides the imprint note on
     * the next updateUnlockState.
     */
    fun setBlocked() {
        uiState.update { it.copy(isGroupRideEnabled = true) }
    }

    /**
     * True while group mode is on and the list is below the limit; 1 of 2 allows another rider, 2
     * of 2 does not.
     */
    fun canAddRider(): Boolean {
        val s = uiState.value
        return s.isGroupRideEnabled && s.groupScan.size < s.groupRideMaxVehicle
    }

    /**
     * Exposes the minimum battery thresholds to LiveData observers, dropping repeats of an equal
     * map.
     */
    private val stateLiveData = configInteractor.minBatteryConfig().asLiveData().distinctUntilChanged()

    val state: LiveData<Map<String, Float>>
        get() = stateLiveData

    fun getUnlockStateFlow(): Flow<ScanQrState> = unlockStateFlow

    /**
     * Hands all vehicle ids to the navigator before closing the activity.
     */
    fun unlockAndFinish(vehicleIds: List<String>, activity: Activity) {
        unlockNavigator.unlock(vehicleIds, true)
        activity.finish()
    }

    /**
     * Ignores the scan when the QR code or its known vehicle id is already listed or the group is
     * full. isLoading is cleared at the end on every path.
     */
    fun onQrScanned(qr: String) {
        viewModelScope.launch {
            uiState.update { it.copy(isLoading = true) }
            val current = uiState.value
            // Successful entries are stored under the vehicle id from the response; the vehicle id
            // each QR code resolved to is remembered so duplicates are caught by QR code too.
            val alreadyScanned = current.groupScan.any { it.first == qr || it.first == vehicleIdByQr[qr] }
            if (!alreadyScanned && current.groupScan.size < current.groupRideMaxVehicle) {
                // The current position is sent with the pre-unlock request, along with the phone
                // battery level and the deeplink client id.
                val favorite = store.position.first()
                val result = runCatching {
                    coreApi.preAuthUnlock(
                        PreUnlockRequestBody(
                            qrCode = qr,
                            isQrScanned = true,
                            clientId = preferences.deeplinkClientId,
                            phoneBatteryLevel = deviceGateway.getBatteryLevel().toDouble(),
                            position = PointGeometry.of(favorite),
                        ),
                    )
                }
                // A succeeded status replaces any entry with the same vehicle id and marks it
                // true. Other statuses show the server's error text, and thrown failures go
                // through ErrorMapper, with an empty message when it returns null.
                result.onSuccess {
                    if (it.status == "succeeded") {
                        val vehicleId = it.vehicleId!!
                        vehicleIdByQr[qr] = vehicleId
                        uiState.update { s ->
                            s.copy(groupScan = s.groupScan.filter { it.first != vehicleId } + (vehicleId to true))
                        }
                    } else {
                        uiState.update { s -> s.copy(error = it.error) }
                    }
                }.onFailure { e ->
                    uiState.update { s -> s.copy(error = ErrorMapper.map(e)?.message ?: "") }
                }
            }
            uiState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Matches on the stored first element, which for scanned entries is the vehicle id returned by
     * the API, not the QR code.
     */
    fun removeVehicle(qr: String) {
        uiState.update { state ->
            state.copy(groupScan = state.groupScan.filter { it.first != qr })
        }
    }

    fun isVehicleSupported(vehicleId: String): Boolean {
        getVehicleTypeFromId(vehicleId)
        return false
    }

    /** A tap on a scanned slot of the group grid takes that vehicle out of the group. */
    fun onGroupScanItemClick(lockId: String) = removeVehicle(lockId)

    /** The region's minimum phone battery (percent) per vehicle type. */
    private fun ConfigInteractor.minBatteryConfig(): Flow<Map<String, Float>> =
        observeMinPhoneBattery().map { thresholds -> thresholds.orEmpty().mapValues { (_, v) -> (v as? Number)?.toFloat() ?: 0f } }
}
