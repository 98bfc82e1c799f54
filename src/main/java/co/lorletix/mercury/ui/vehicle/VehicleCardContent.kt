/*
 * Lays out the card body inside an animated visibility scope: a divider, a vertically centered row
 * of item slots, a second divider and a bottom spacer. Each slot is a composable lambda that
 * receives the state's selected vehicle.
 */
package co.lorletix.mercury.ui.vehicle

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import co.lorletix.mercury.data.vehicles.Vehicle

import ui.theme.Spacing

// Content shown inside the card's AnimatedVisibility: a row of vehicle items between two dividers.
@Composable
private fun AnimatedVisibilityScope.VehicleCardContent(
    items: List<@Composable RowScope.(Vehicle) -> Unit>?,
    state: VehicleCardState,
) {
    Column {
        Divider(modifier = Modifier.padding(bottom = Spacing.dividerPadding()))
        Row(
            horizontalArrangement = Arrangement.spacedBy(Spacing.itemSpacing()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null items list or a null selectedVehicle leaves the row empty while dividers and
            // spacer still draw; three items with a vehicle make three slot calls spaced by
            // itemSpacing.
            items?.forEach { item ->
                val vehicle = state.selectedVehicle
                if (vehicle != null) {
                    item(vehicle)
                }
            }
        }
        Divider(modifier = Modifier.padding(top = Spacing.dividerPadding()))
        Spacer(modifier = Modifier.height(Spacing.bottomSpacing()))
    }
}
