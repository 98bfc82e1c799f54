package reportissue

/**
 * Data with null parts is the starting state, before any parts have loaded.
 */
sealed class ReportState {

    data object Loading : ReportState()

    data object Success : ReportState()

    data class Data(
        val parts: Map<String,VehiclePart>? = null
    ) : ReportState()
}
