/*
 * Holds an optional parking zone setting, which is null when it is not given.
 */
package co.lorletix.mercury.data.config.model

data class ZoneConfig(
        val parking: TypeZoneConfig.Parking? = null
)
