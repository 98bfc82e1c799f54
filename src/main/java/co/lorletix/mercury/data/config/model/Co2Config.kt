/*
 * Holds a single integer emissions-per-km value, zero when not supplied.
 */
package co.lorletix.mercury.data.config.model

data class Co2Config(
        val emissions_per_km: Int = 0
)
