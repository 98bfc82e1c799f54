/*
 * States of the issue-report screen: loading, sent, or showing a vehicle's parts.
 */
package reportissue

import co.lorletix.mercury.data.ops.model.Part

sealed class ReportState {

    data object Loading : ReportState()

    data object Success : ReportState()

    data class Data(
        val parts: Map<String, Part>? = null
    ) : ReportState()
}
