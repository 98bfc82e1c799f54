/*
 * Compose content for a route map. It draws the route polyline from one list of points and
 * optional start and end markers at the first and last entries of a second list. Each marker is
 * gated by its own boolean state, read through isAnimating and isLoading, and both markers use the
 * same icon descriptor. Because invoke reads these states, changing them recomposes the overlay.
 */
package app.summary

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ui.theme.ThemeKt
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.compose.MarkerKt
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.PolylineKt

private class RouteOverlayContent(
    private val descriptor: BitmapDescriptor,
    private val isAnimatingState: MutableState<Boolean>,
    private val routeLatLngsState: MutableState<List<LatLng>>,
    private val routePointsState: MutableState<List<LatLng>>,
    private val isLoadingState: MutableState<Boolean>,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) = composer.run {
        // The replaceable group wraps the conditional start marker, so Compose can insert or drop
        // it as a unit when the flag flips.
        startReplaceableGroup(1751236918)
        // first() throws NoSuchElementException on an empty list, so the route list must be
        // non-empty whenever this flag is true.
        if (isAnimatingState.isAnimating()) {
            // Marker at the route start, only the state and icon are set
            MarkerKt.Marker(
                MarkerKt.rememberMarkerState(null, getRouteLatLngsState(routeLatLngsState).first(), composer, 0x40, 1),
                0.0f, 0L, false, false, descriptor, 0L, 0.0f, null, null, null, false, 0.0f, null, null, null, null,
                composer, MarkerState.`$stable` or 0x40000, 0, 131038,
            )
        }
        endReplaceableGroup()
        val points = getRoutePointsState(routePointsState)
        val color = ThemeKt.getTealStrong()
        // The start and end caps are separate RoundCap instances, so both ends of the line are
        // rounded.
        val startCap = RoundCap()
        // Route line with points, color, end cap and start cap set
        PolylineKt.Polyline(
            points, false, color, RoundCap(), false, 0, null, startCap, null, false, 0.0f, 0.0f, null,
            composer, 16781704, 0, 8050,
        )
        // The end marker sits outside the group; last() also throws on an empty list, and with one
        // point both markers share a position.
        if (isLoadingState.isLoading()) {
            // Marker at the route end, only the state and icon are set
            MarkerKt.Marker(
                MarkerKt.rememberMarkerState(null, getRouteLatLngsState(routeLatLngsState).last(), composer, 0x40, 1),
                0.0f, 0L, false, false, descriptor, 0L, 0.0f, null, null, null, false, 0.0f, null, null, null, null,
                composer, MarkerState.`$stable` or 0x40000, 0, 131038,
            )
        }
    }
}
