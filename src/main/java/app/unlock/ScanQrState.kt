/*
 * Immutable snapshot of the QR scan screen's state; every field has a default, so a no-argument
 * call gives the idle starting state.
 */
package app.unlock

data class ScanQrState(
    val isLoading: Boolean = false,
    val isGroupRideAvailable: Boolean = false,
    val isGroupRideEnabled: Boolean = false,
    val groupRideMaxVehicle: Int = 0,
    val groupScan: List<Pair<String, Boolean>> = listOf(),
    val groupRideBalanceStatus: Pair<Boolean, Int> = Pair(false, 0),
    val minBatteryConfig: Map<String, Float> = mapOf(),
    val error: String? = null,
    val showImprintText: Boolean = false
)
