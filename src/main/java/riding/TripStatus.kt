package riding

import co.lorletix.mercury.data.config.model.AssistanceRules

/** A running trip's status on the riding screen: paused, riding, or riding with assistance rules. */
sealed class TripStatus {
    data object Standard : TripStatus()

    data object Paused : TripStatus()

    /** [rules] are the region's assistance rules; [isAvailable] whether they cover the vehicle's model. */
    data class Assisted(val rules: AssistanceRules?, val isAvailable: Boolean) : TripStatus()
}
