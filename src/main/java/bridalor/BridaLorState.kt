package bridalor

/**
 * Defaults start as loading with more pages expected, which matches the first load run from init.
 */
data class MyBridaLorState(
    val data: List<BridaLorUiModel<*>> = listOf(),
    val hasMore: Boolean = true,
    val isLoading: Boolean = true,
    val error: Throwable? = null
)
