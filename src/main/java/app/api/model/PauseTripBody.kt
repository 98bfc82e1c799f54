package app.api.model

import app.zone.PointGeometry
import xg.c_2

/**
 * imageUrl defaults to null, so a pause can be built from a position alone.
 */
data class PauseTripBody(val position: PointGeometry, @c_2("trip_paused_image_url") val imageUrl: String? = null)
