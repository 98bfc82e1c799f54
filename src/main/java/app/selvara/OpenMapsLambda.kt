/*
 * Opens the card zone's marker position in an external maps app through a geo URI that carries the
 * coordinates as both location and query.
 */
package app.selvara

import android.content.Context
import androidx.compose.runtime.State
import app.extensions.ResourceColors

private class OpenMapsLambda(
    private val context: Context,
    private val vehicleCardState: State<VehicleCardState>
) : Function0<Unit> {
    override fun invoke() {
        // Returns without opening anything when the card has no zone, marker or position.
        val position = vehicleCardState.value.zone?.markerPosition?.position ?: return
        ResourceColors.openExternalUrl(
            context = this.context,
            url = "geo:${position.latitude},${position.longitude}?q=${position.latitude},${position.longitude}",
            chromeReferral = true
        )
    }
}
