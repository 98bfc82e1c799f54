/*
 * Ride duration and price for one vehicle key, both Ints that default to 0.
 */
package co.lorletix.mercury.data.pricing.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class RideVehiclePricingModel(
    val duration: Int = 0,
    val price: Int = 0
)
