/*
 * Holds the riding menu's display flags and optional pricing; by default the menu is open, every
 * other flag is false, and pricing and vehicle type are null.
 */
package app.riding.state

import pricing.VehiclePricingEntity

data class RidingMenuState(
    val beginnerModeState: Boolean = false,

    val isBeginnerModeEnabled: Boolean = false,

    val pricing: VehiclePricingEntity? = null,

    val isHelmetDiscountEnabled: Boolean = false,

    val isMenuOpen: Boolean = true,

    val showHowToPark: Boolean = false,

    val showHowToUseBike: Boolean = false,

    val showHowToUseScooter: Boolean = false,

    val showFirstRide: Boolean = false,

    val vehicleType: String? = null,

    val hasOngoingTrip: Boolean = false,

    val canStartGroupRide: Boolean = false,

    val isJaugeEnabled: Boolean = false
)
