/*
 * Moves a map camera straight to fit the given bounds, using Spacing.m converted to pixels as
 * padding.
 */
package co.lorletix.mercury.ui.mytrips

import androidx.compose.ui.unit.Density
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import ui.theme.Spacing

private class MoveCameraToBoundsAction(
  private val cameraPositionState: (CameraPositionState),
  private val bounds: (LatLngBounds),
  private val density: (Density)
) : () -> Unit {
  override operator fun invoke() {
    // Padding in pixels, truncated rather than rounded
    val update = CameraUpdateFactory.newLatLngBounds(bounds, with(density) { Spacing.m.toPx() }.toInt())
    // move jumps at once, with no animation.
    cameraPositionState.move(update)
  }
}
