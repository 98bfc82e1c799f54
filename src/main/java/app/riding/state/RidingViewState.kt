package app.riding.state

import co.lorletix.mercury.data.pricing.model.PenaltiesPricing

/**
 * Starts loading with no error or items; items is untyped, so readers must check each entry's
 * type.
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
    val items: List<Any> = emptyList()
)
