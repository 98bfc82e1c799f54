package app.riding.state

import co.lorletix.mercury.data.pricing.model.PenaltiesPricing

/**
 * Starts loading with no error or items; items are the trips and reservations, in that order.
 */
data class RidingViewState(
    val isLoading: Boolean = true,
    val error: Throwable? = null,
    val vehicleType: String? = null,
    val vehicleModel: String? = null,
    val parkingInstructions: String? = null,
    val penaltiesPricing: PenaltiesPricing? = null,
    val ended: Boolean = false,
    val isParkingTagEnabled: Boolean = false,
    val isGroupRideEnabled: Boolean = false,
    val groupRideMaxVehicle: Int = 0,
    val canAddVehicle: Boolean = false,
    val items: List<RidingState> = emptyList(),
    val hasNoRides: Boolean = false,
    val hasAssistanceRules: Boolean = false
) {
    /** Whether one of the items is a running trip. */
    val isRiding: Boolean get() = items.any { it is RidingState.TripState }
}
