/*
 * Night pricing settings; every absent field falls back to disabled or zero.
 */
package co.lorletix.mercury.data.config.model

data class NightPricing(
    val enabled: Boolean = false,
    val local_time_start_at: Int = 0,
    val local_time_end_at: Int = 0,
    val price: Int = 0,
    val duration: Int = 0,
)
