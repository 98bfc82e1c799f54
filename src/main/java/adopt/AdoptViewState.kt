/*
 * Immutable screen snapshot that starts in the loading state.
 */
package adopt

data class AdoptViewState(
    val canUseFreeTrial: Boolean = false,
    val isLoading: Boolean = true,
    val error: Throwable? = null,
    val showSuccess: Boolean = false
)
