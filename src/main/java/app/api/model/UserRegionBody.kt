/*
 * Carries a geo feature as position plus an optional context string, null by default.
 */
package app.api.model

import app.zone.GeoFeature

data class UserRegionBody(val position: GeoFeature, val context: String? = null)
