/*
 * Returns a composable that draws a trip route: a start marker, a round-capped teal polyline, then
 * an end marker, with both markers using one icon.
 */
package co.lorletix.mercury.ui.mytrips

import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberMarkerState
import ui.theme.tealStrong

private fun RouteContent(
  points: (List<LatLng>),
  icon: (BitmapDescriptor)
): @Composable () -> Unit = {
  val startMarkerState = rememberMarkerState(position = points.first())
  Marker(state = startMarkerState, icon = icon)
  Polyline(
    points = points,
    color = tealStrong,
    startCap = RoundCap(),
    endCap = RoundCap(),
  )
  val endMarkerState = rememberMarkerState(position = points.last())
  Marker(state = endMarkerState, icon = icon)
}
