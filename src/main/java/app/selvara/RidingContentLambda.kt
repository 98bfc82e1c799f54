/*
 * Composable content for the riding vehicle card that chooses one info bubble from the card,
 * reservation, parking and group state. With no zone on the card it shows, in order of precedence,
 * a reservation bubble, nothing when parking is hidden, a parking bubble driven by the view
 * model's inside-zone flow, or an error bubble; with a zone it shows a parking bubble computed
 * from that zone. Each branch opens exactly one replaceable group, which the single end call after
 * the branches closes, so a new branch must open one too.
 */
package app.selvara

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.map.InsideZoneInfo
import app.map.VehicleMapPresenter
import app.riding.state.RidingState
import co.lorletix.mercury.ui.vehicle.reserveInfoBubble
import ui.theme.Spacing

private class RidingContentLambda(
    private val viewModel: RideViewModel,
    private val vehicleCardState: State<VehicleCardState>,
    private val isBeginnerModeShownState: State<Boolean>,
    private val isReservingState: State<Boolean>,
    private val selectedItem: State<RidingState>,
    private val parkingVisibleState: State<Boolean>,
    private val groupState: State<GroupState>,
    private val presenter: VehicleMapPresenter
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Reuses the previous output instead of recomposing when the composer reports that nothing
        // relevant changed and skipping is allowed.
        if ((p2 and 11) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // Trace markers are written only while a trace is recording, and the end marker below
            // has the same guard so the two stay paired.
            if (isTraceInProgress()) traceEventStart(
                -1016056003,
                p2,
                -1,
                "co.lorletix.mercury.ui.riding.VehicleCardRidingContainer.<anonymous>.<anonymous> (RidingActivity.kt:1132)"
            )
            if (this.vehicleCardState.value.zone == null) {
                if (this.isReservingState.value) {
                    p1.startReplaceableGroup(387903205)
                    // Nothing is drawn when the selected state is not a user reservation, but the
                    // group opened above is still closed at the end.
                    val ridingState = this.selectedItem.value as? RidingState.UserReservationState
                    ridingState?.let {
                        reserveInfoBubble(reservation = it.reservation, p1 = p1, p2 = 8, p3 = 2)
                        Spacer(Modifier.height(Spacing.small()), p1, 6)
                    }
                } else if (!this.parkingVisibleState.value) {
                    // Parking hidden: an empty group keeps the start and end calls balanced.
                    p1.startReplaceableGroup(387903431)
                } else if (this.groupState.value.isShown) {
                    p1.startReplaceableGroup(387903487)
                    p1.startReplaceableGroup(387903532)
                    // The mapper is built on first composition only; later recompositions get the
                    // stored instance from this slot.
                    var remember = p1.rememberedValue()
                    if (remember === Composer.Empty) {
                        remember = PositionToMarkerMapper(this.presenter)
                        p1.updateRememberedValue(remember)
                    }
                    val mapper = remember as PositionToMarkerMapper
                    p1.endReplaceableGroup()
                    // Until the flow emits, a default InsideZoneInfo stands in as the collected
                    // value.
                    val collectAsState = this.viewModel.getInsideZoneFlow(mapper).collectAsState(
                        initial = InsideZoneInfo(),
                        p1 = p1,
                        p2 = 72,
                        p3 = 2
                    )
                    // A full zone only matters in beginner mode while inside it
                    val parkingState: ParkingState =
                        if (this.isBeginnerModeShownState.value && collectAsState.value.isInside) {
                            // Missing zone or counts default to 0: total 12 with capacity 12 gives
                            // the obey-rules outside state, total 5 with capacity 12 gives
                            // InParkingZone, and both missing give 0 >= 0, the obey-rules state.
                            val total = collectAsState.value.zone?.zoneLoad?.total ?: 0
                            val totalCapacity = collectAsState.value.zone?.totalCapacity ?: 0
                            if (total >= totalCapacity) ParkingState.OutSideParkingZone(
                                obeyParkingRules = true
                            ) else ParkingState.InParkingZone
                        } else if (!collectAsState.value.isInside && !collectAsState.value.isLoading) {
                            ParkingState.OutSideParkingZone()
                        } else ParkingState.InParkingZone
                    ParkingInfoBubble(parkingState = parkingState, p1 = p1, p2 = 0, p3 = 1)
                    Spacer(Modifier.height(Spacing.medium()), p1, 6)
                } else if (this.groupState.value.errorMessage != null) {
                    // Group bubble not shown but an error is present: the message is shown in a
                    // disabled parking bubble.
                    p1.startReplaceableGroup(387905010)
                    ParkingInfoBubble(
                        errorMessage = this.groupState.value.errorMessage,
                        parkingState = ParkingState.Disabled,
                        p1 = p1,
                        p2 = 48,
                        p3 = 0
                    )
                    Spacer(Modifier.height(Spacing.medium()), p1, 6)
                } else p1.startReplaceableGroup(387905362)
            } else {
                p1.startReplaceableGroup(387902026)
                // With a zone on the card, only beginner mode can mark it full, and a missing
                // capacity yields InParkingZone: total 4 with capacity null gives InParkingZone,
                // while total 8 with capacity 8 gives the obey-rules outside state.
                val parkingState: ParkingState = if (this.isBeginnerModeShownState.value) {
                    val zone = this.vehicleCardState.value.zone
                    val total = zone?.zoneLoad?.total ?: 0
                    val hasCapacity = zone?.totalCapacity != null
                    val totalCapacity = zone?.totalCapacity ?: 0
                    if (hasCapacity && total >= totalCapacity) ParkingState.OutSideParkingZone(
                        obeyParkingRules = true
                    ) else ParkingState.InParkingZone
                } else ParkingState.InParkingZone
                ParkingInfoBubble(parkingState = parkingState, p1 = p1, p2 = 0, p3 = 1)
                Spacer(Modifier.height(Spacing.medium()), p1, 6)
            }
            // Closes whichever single replaceable group the chosen branch opened.
            p1.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
