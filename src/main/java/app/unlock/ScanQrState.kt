package app.unlock

/**
 * Defaults form the initial state: not loading, group ride off, no error.
 */
data class ScanQrState(
    val isLoading: Boolean = false,
    val groupRideAvailable: Boolean = false,
    val groupRideEnabled: Boolean = false,
    val groupRideMaxVehicle: Int = 0,
    val groupScan: List<*> = listOf<Any>(),
    val groupRideBalanceStatus: Pair<Boolean, Int> = Pair(false, 0),
    val minBatteryConfig: Map<*, *> = mapOf<Any, Any>(),
    val error: String? = null,
    val showImprintText: Boolean = false
)
