/*
 * Action that moves a Compose map camera so that a fixed bounds box fits the view.
 */
package app.summary

import androidx.compose.ui.unit.Density
import app.theme.DimensKt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState

private class MoveCameraToBoundsAction(
    private val map: CameraPositionState,
    private val bounds: LatLngBounds,
    private val density: Density,
) : () -> Unit {

    override fun invoke() {
        // The padding value from Z0 is truncated to Int for newLatLngBounds, which takes its
        // padding in pixels.
        val context = CameraUpdateFactory.newLatLngBounds(
            bounds, density.Z0(DimensKt.getMapBoundsPadding()).toInt()
        )
        // move applies the update at once, without animation.
        map.move(context)
    }
}
