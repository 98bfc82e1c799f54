/*
 * Decides what one tap does by checking conditions in a fixed order and acting on the first one
 * that holds: it calls onPaused, shows the pause dialog, shows one of two reservation dialogs,
 * opens QR scanning, or clears trip flags. The pause status is a plain value fixed when the object
 * is built, while the other flags are Compose State objects read at tap time. Dialog actions run
 * their calls in the supplied scope and show an error dialog on failure.
 */
package app.selvara

import android.content.Context
import androidx.compose.runtime.State
import app.extensions.cancelJob
import app.extensions.getActivity
import app.riding.state.PauseState
import app.riding.state.RidingState
import app.ui.dialog.GenericDialog
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.endride.EndRideInstructionActivity
import co.lorletix.mercury.ui.scanbike.ScanQrCodeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import oo.s_2

internal class ReservationDialogAction(
    private val pauseState: PauseState,
    private val onPaused: () -> Unit,
    private val context: Context,
    private val scope: CoroutineScope,
    private val mode: Mode,
    private val viewModel: RideViewModel,
    private val onContinue: () -> Unit,
    private val selectedState: State<RidingState?>,
    private val reservingState: State<Boolean>,
    private val reservedState: State<Boolean>,
    private val vehicleCardState: State<VehicleCardState>,
    private val rideActiveState: State<Boolean>,
    private val groupState: State<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Order matters here: a Paused or Available pause state wins over every flag below, and if
        // nothing matches, the tap does nothing.
        val state = pauseState
        when {
            state is PauseState.Paused -> {
                onPaused()
            }
            state is PauseState.Available -> {
                // A limit of zero selects the text without a time; any other limit, say 15, is
                // formatted into the message.
                val pauseTripMessage =
                    if (state.maxPauseInMin == 0) {
                        context.getString(R.string.pause_trip_modal_text_no_time)
                    } else {
                        context.getString(R.string.pause_trip_modal_text,
                            state.maxPauseInMin)
                    }
                // It is declared before the dialog so that the continue callback can cancel the
                // auto-dismiss timer, which is only assigned after show().
                var job: Job? = null

                val genericDialog = GenericDialog(context).showPauseTrip(pauseTripMessage) {
                    job.cancelJob()

                    // When a picture is required, vehicleType must already be set, because !!
                    // throws otherwise; the trip id is null unless the selected state is a
                    // TripState.
                    if (state.isPictureRequired) {
                        EndRideInstructionActivity.start(
                            context.getActivity(),
                            viewModel.tripStateHolder.value.vehicleType!!,
                            true,
                            s_2.r(
                                (selectedState.value as? RidingState.TripState)?.trip
                                    ?.trip_id),
                        )
                    } else {
                        onContinue()
                    }
                }
                genericDialog.show()

                // The pause dialog closes by itself after ten seconds.
                job = scope.launch {
                    delay(10_000L)
                    genericDialog.dismiss()
                }
            }
            reservingState.value -> {
                GenericDialog(context)
                    .showReserve(
                        title = context.getString(R.string.reserve_cancel_modal_title),
                        body = context.getString(R.string.reserve_cancel_modal_body),
                        action = {
                            scope.launch {
                                // The id is null unless the selected state is a
                                // UserReservationState, and it is read when the action runs, not
                                // when the dialog opened.
                                val rideId =
                                    (selectedState.value as? RidingState.UserReservationState)
                                        ?.reservation
                                        ?.id
                                val tripCancelled = viewModel.fetchRideState(rideId)
                                tripCancelled.onFailure {
                                    GenericDialog(context)
                                        .showError(it)
                                        .show()
                                }
                                // The selection is cleared whether or not the call failed, after
                                // any error dialog has been shown.
                                viewModel.selectedVehicle = null
                            }
                        },
                    )
                    .show()
            }
            // This branch needs a reserved flag, a vehicle on the card and no active ride, and all
            // three are read again on each tap.
            reservedState.value &&
                vehicleCardState.value.vehicle != null &&
                !rideActiveState.value -> {
                GenericDialog(context)
                    .showReserve(
                        title = context.getString(R.string.reserve_confirmation_modal_title),
                        body = context.getString(R.string.reserve_confirmation_modal_body),
                        action = {
                            scope.launch {
                                // The id is read again inside the action, so it reflects the card
                                // at confirmation time and can be null.
                                val vehicleId =
                                    vehicleCardState.value.vehicle?.id
                                val reservationResult = viewModel.sendTripEvent(vehicleId)
                                reservationResult.onFailure {
                                    GenericDialog(context)
                                        .showError(it)
                                        .show()
                                }
                                viewModel.selectedVehicle = null
                            }
                        },
                    )
                    .show()
            }
            // Group taps open scanning in Normal mode and clear trip flags in Selection mode.
            groupState.value && mode == Mode.Normal -> {
                ScanQrCodeActivity.start(context, "Riding View", true)
            }
            groupState.value && mode == Mode.Selection -> {
                viewModel.clearTripFlags()
            }
        }
    }
}
