/*
 * Parking settings: a strict-mode flag, off by default, plus keyed instruction texts.
 */
package co.lorletix.mercury.data.config.model

data class ParkingConfig(
        @JvmField val strictParking: Boolean = false,
        val parkingInstructions: Map<String, String>? = null
)
