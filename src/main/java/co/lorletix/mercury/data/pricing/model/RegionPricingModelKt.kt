@file:JvmName("RegionPricingModelKt")

package co.lorletix.mercury.data.pricing.model

import pricing.VehiclePricingEntity

/**
 * unlockingFee uses the ride key in unlocking; a missing value or one like 1.5 becomes 0.
 */
fun RegionPricingModel.toVehiclePricing(): Map<String, VehiclePricingEntity> {
    return ride.mapValues { entry ->
        VehiclePricingEntity(
            currency = currency,
            unlockingFee = unlocking[entry.key].toString().toIntOrNull() ?: 0,
            duration = entry.value.duration,
            price = entry.value.price,
        )
    }
}
