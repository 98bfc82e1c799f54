/*
 * Shows one vehicle card and turns its buttons into events for `unlockViewModel`. The card makes
 * one shared event flow, kept across recompositions, and binds it once to the view model with a
 * coroutine scope that lives as long as the card is composed. The card reads the view model's
 * state and the map view model's reservations. From these it picks the vehicle and its matching
 * reservation. Each button only emits an event into the flow; acting on it is left to the bound
 * view model.
 */
package co.lorletix.mercury.ui.vehicle

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.deeplink.MapViewModel
import app.extensions.createSharedFlow
import app.zalvavik.VehicleSettingsViewModel
import co.lorletix.mercury.R
import ui.theme.Spacing
import kotlin.math.roundToInt

/**
 * The selected vehicle's card, else the reserved vehicle's (nothing without either): its name,
 * battery and distance, the time left on the user's reservation of it, and the ring, reserve or cancel, and unlock
 * buttons, which reach [unlockViewModel] as card events.
 */
@Composable
fun vehicleCardContainer(
    unlockViewModel: VehicleViewModel,
    balanceViewModel: MapViewModel,
    vehicleViewModel: VehicleSettingsViewModel,
) {
    // This is remembered so every click emits into the same flow that was bound; a new flow per
    // recomposition would have no collector.
    val events = remember { createSharedFlow<VehicleCardEvent>() }
    val scope = rememberCoroutineScope()
    // The effect runs again only when a different `unlockViewModel` instance arrives.
    LaunchedEffect(unlockViewModel) { unlockViewModel.bind(events, scope) }

    val state by unlockViewModel.stateFlow.collectAsState()
    // The value is null until the first emission. `remember` keeps the same flow, so recomposition
    // doesn't restart its collection.
    val reservations by remember(balanceViewModel) { balanceViewModel.reservationStateFlow() }.collectAsState(null)
    // With no vehicle selected, the card shows the user's reserved vehicle, if any.
    val vehicle = state.selectedVehicle ?: reservations?.firstOrNull()?.vehicle ?: return
    // The reservation is matched by vehicle id. A selected vehicle that isn't reserved gets null
    // and so shows the reserve button.
    val reservation = reservations?.firstOrNull { it.vehicle.id == vehicle.id }

    Column(modifier = Modifier.fillMaxWidth().padding(Spacing.screenPadding())) {
        Text(text = vehicle.nameOrDefault, fontSize = Spacing.titleSize())
        // Charge is rounded to a whole percent, e.g. 57.6 shows as "58 %".
        vehicle.charge?.let { Text(text = "${it.roundToInt()} %", fontSize = Spacing.subtitleSize()) }
        state.vehicleDistanceMeters?.let { Text(text = "${it.roundToInt()} m", fontSize = Spacing.subtitleSize()) }
        reservation?.let { Text(text = stringResource(R.string.vehicle_card_item_reserve_tag, it.timer)) }
        Row(horizontalArrangement = Arrangement.spacedBy(Spacing.itemSpacing())) {
            // Ringing is disabled while a ring is in progress.
            OutlinedButton(enabled = !state.isRinging, onClick = { events.tryEmit(VehicleCardEvent.RingBtClicked) }) {
                Text(text = stringResource(R.string.vehicle_card_item_menu_ring))
            }
            if (reservation != null) {
                // Cancelling sends the reservation's id in a list; a null id sends an empty list.
                OutlinedButton(enabled = !state.isReserving, onClick = {
                    events.tryEmit(VehicleCardEvent.LeftBtClicked(listOfNotNull(reservation.reservation.id)))
                }) { Text(text = stringResource(R.string.vehicle_card_item_cancel_reserve_btn)) }
            } else {
                // Null tells the view model there is no reservation, so this means "reserve".
                OutlinedButton(enabled = !state.isReserving, onClick = { events.tryEmit(VehicleCardEvent.LeftBtClicked(null)) }) {
                    Text(text = stringResource(R.string.vehicle_card_item_reserve_btn))
                }
            }
            // The charge goes along as a Float, and 0 when it is unknown.
            Button(onClick = { events.tryEmit(VehicleCardEvent.UnlockBtClicked(vehicle.charge?.toFloat() ?: 0f)) }) {
                Text(text = stringResource(R.string.vehicle_card_item_unlock_btn))
            }
        }
    }
}
