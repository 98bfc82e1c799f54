/*
 * Wraps a list of LineFeature objects under the JSON key lines, with no renaming.
 */
package app.api.model

import app.zone.LineFeature

data class LinesResponse (
    val lines: List<LineFeature>
)
