/*
 * Holds the list of Zone objects read from a JSON response.
 */
package app.api.model

import app.zone.Zone

data class RegionZoneResponse (
    val zones: List<Zone>
    )
