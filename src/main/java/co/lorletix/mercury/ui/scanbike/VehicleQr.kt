/*
 * Draws a pill-shaped chip for a scanned vehicle id, or a placeholder prompt when there is none.
 * VehicleQR picks the background, leading icon, label and an optional close icon by whether an id
 * is present and whether a long-click handler was given, and routes a tap to one of its two
 * callbacks by the same null check. GroupScanItem wraps it for the group-ride grid.
 */
package co.lorletix.mercury.ui.scanbike

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ElectricBike
import androidx.compose.material.icons.filled.ElectricScooter
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.lorletix.mercury.R
import co.lorletix.mercury.data.vehicles.getVehicleTypeFromId
import ui.theme.spacingLarge
import ui.theme.spacingMedium
import ui.theme.spacingExtraSmall as spacingTiny
import ui.theme.textSizeMedium
import ui.theme.vehicleChipBackground

@Composable
fun VehicleQR(
    modifier: Modifier = Modifier,
    vehicleId: String? = null,
    onClick: (id: String?) -> Unit = {},
    onLongClick: ((String) -> Unit)? = null,
) {
    // Modifiers apply outermost first, so the background and clickable span the padded area and
    // the whole pill takes taps.
    Row(
        modifier = modifier
            .background(
                color = if (vehicleId == null) Color.White.copy(alpha = 0.2f) else vehicleChipBackground,
                shape = CircleShape,
            )
            .clickable {
                // A plain tap, not a long press, drives both branches: an empty chip calls onClick
                // with null, while a filled chip passes its id to onLongClick and does nothing
                // when that is null.
                if (vehicleId == null) onClick(null) else onLongClick?.invoke(vehicleId)
            }
            .padding(horizontal = spacingLarge, vertical = spacingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val vehicleType = getVehicleTypeFromId(vehicleId)
        // Only the exact strings "scooter" and "ebike" get vector icons; any other value shows the
        // generic drawable.
        val image: Painter = when (vehicleType) {
            "scooter" -> rememberVectorPainter(Icons.Filled.ElectricScooter)
            "ebike" -> rememberVectorPainter(Icons.Filled.ElectricBike)
            else -> painterResource(R.drawable.group_ride_no_vehicle_type)
        }
        Icon(
            painter = image,
            contentDescription = null,
            modifier = Modifier
                .size(16.dp),
            tint = Color.White,
        )
        Spacer(modifier = Modifier.width(spacingMedium))
        // Weight 1f lets the label take all spare width, which pushes the close icon to the
        // trailing edge.
        Text(
            text = vehicleId ?: stringResource(R.string.group_ride_scan_placeholder),
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = textSizeMedium,
            textAlign = TextAlign.Left,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The close icon has no click handler of its own, so a tap on it reaches the row's
        // clickable and hands the id to onLongClick.
        if (vehicleId != null && onLongClick != null) {
            Spacer(modifier = Modifier.width(spacingMedium))
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .background(Color.White.copy(alpha = 0.2f), CircleShape)
                    .padding(spacingTiny),
                tint = Color.White,
            )
        }
    }
}

/**
 * One slot of the group-ride grid: the chip of a scanned vehicle, or the scan placeholder when
 * [lockId] is null. A tap on a vehicle's chip hands its id to [onClick]; without [onClick] the
 * chip takes no tap and shows no close icon.
 */
@Composable
fun GroupScanItem(
    modifier: Modifier = Modifier,
    lockId: String?,
    onClick: ((String) -> Unit)?,
) {
    // VehicleQR's own onClick stays at its empty default, so a tap on the placeholder slot does
    // nothing here.
    VehicleQR(modifier = modifier, vehicleId = lockId, onLongClick = onClick)
}
