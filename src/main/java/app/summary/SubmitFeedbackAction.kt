/*
 * Flattens the per-vehicle and per-item comment maps held in shared state into lists and passes
 * them to submit.
 */
package app.summary

import androidx.compose.runtime.MutableState

internal class SubmitFeedbackAction(
    private val submit: (Map<String, List<String>>, List<String>) -> Unit,
    private val vehicleCommentState: MutableState<Map<String, Map<String, String>?>>,
    private val itemCommentState: MutableState<Map<String, String>>,
) : () -> Unit {

    override fun invoke() {
        // Vehicles with a null comment map are dropped, and each remaining map keeps only its
        // texts; for example {v1: {a: x}, v2: null} gives {v1: [x]}.
        val vehicleFeedbacks = getVehicleCommentMap(vehicleCommentState)
            .filterValues { it != null }
            .mapValues { entry ->
                entry.value!!
                    .values
                    .toList()
            }
        // Item keys are dropped; only the comment texts are sent.
        val feedbacks = getItemCommentMap(itemCommentState)
            .values
            .toList()
        submit(vehicleFeedbacks, feedbacks)
    }
}
