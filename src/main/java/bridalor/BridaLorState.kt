/*
 * Immutable snapshot of a paged list with its loading, paging and error flags.
 */
package bridalor

import co.lorletix.mercury.data.aap.model.AngelOpsReport

data class MyBridaLorState(
    val data: List<AngelOpsReport> = listOf(),
    val hasMore: Boolean = true,
    val isLoading: Boolean = true,
    val error: Throwable? = null
)
