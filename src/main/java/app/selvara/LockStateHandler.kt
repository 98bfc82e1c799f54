/*
 * Runs one pause or resume flow for a vehicle lock, reacting to each Bluetooth connection state it
 * is invoked with. The label selects the flow, and each state leads to a session call, a status
 * report, the supplied action or a thrown coded error. The shared searchDone flag persists across
 * invocations, so a second disconnect counts as a failed search. The result is true when the state
 * matches the flow's target: Unlocked for pause_trip, Locked for resume_trip.
 */
package app.selvara

import app.api.model.BleChallengeBody
import app.bluetooth.ConnectionState
import errors.PaymentErrors
import app.zone.PointGeometry
import hu.a_2
import ip.d_2
import kotlin.jvm.internal.Ref
import np.A

internal class LockStateHandler(
    private val label: String,
    private val searchDone: Ref.BooleanRef,
    private val viewModel: RideViewModel,
    private val action: suspend () -> Unit,
) : suspend (String, ConnectionState) -> Boolean {

    override suspend fun invoke(vehicleId: String, bleState: ConnectionState): Boolean =
        combine(vehicleId, bleState)

    suspend fun combine(vehicleId: String, bleState: ConnectionState): Boolean {
        a_2.a.h("xxxx flow: $label, BLE state: $bleState")
        // This is decided before any side effect and returned after them, so a throw below means
        // no result at all; any other label gives false.
        val shouldDisconnect = when (label) {
            "pause_trip" -> {
                bleState is ConnectionState.Unlocked
            }

            "resume_trip" -> {
                bleState is ConnectionState.Locked
            }

            else -> {
                false
            }
        }

        when (bleState) {
            is ConnectionState.Unlocked -> {
                viewModel.sendLockStatus(bleState, flow = label)
                // A label other than pause_trip or resume_trip throws here, and likewise in the
                // Busy and Locked branches.
                when (label) {
                    "pause_trip" -> {
                        action()
                    }

                    "resume_trip" -> {
                        action()
                        // The session must be non-null here and at every other session call below,
                        // or the !! throws.
                        viewModel.session!!.disableDevice()
                    }
                    else -> throw IllegalStateException("Unknown flow")
                }
            }

            is ConnectionState.Busy -> {
                viewModel.sendLockStatus(bleState, flow = label)
                when (label) {
                    "pause_trip" -> {
                        viewModel.session!!.enableDevice()
                    }

                    "resume_trip" -> {
                        action()
                        viewModel.session!!.disableDevice()
                    }
                    else -> throw IllegalStateException("Unknown flow")
                }
            }

            is ConnectionState.Locked -> {
                viewModel.sendLockStatus(bleState, flow = label)
                when (label) {
                    "pause_trip" -> {
                        viewModel.session!!.enableDevice()
                    }

                    "resume_trip" -> {
                    }
                    else -> throw IllegalStateException("Unknown flow")
                }
            }

            is ConnectionState.Error -> {
                viewModel.sendLockStatus(bleState, "lock_error", label)
                throw PaymentErrors.CodedError("lock_error")
            }

            is ConnectionState.Ready -> {
                // Answers the lock's challenge by sending the current position, the vehicle id,
                // this state's key and the label as type to the server, then passing the response
                // to the session.
                val response = viewModel.coreApi.submitBluetoothChallenge(
                    BleChallengeBody(
                        geometry = PointGeometry.of(viewModel.vehicleStoreProvider.positionFlow().A()),
                        vehicleId = vehicleId,
                        challenge = bleState.key,
                        type = label
                    )
                )
                viewModel.session!!.sendKey(response.securityChallengeResponse.toByteArray(d_2.g))
            }

            is ConnectionState.Disconnected -> {
                // For example, the first Disconnected starts a connect and sets the flag, and the
                // next Disconnected reports a search timeout and throws.
                if (searchDone.element) {
                    viewModel.sendLockStatus(bleState, "lock_search_timeout", "connect")
                    throw PaymentErrors.CodedError("lock_search_timeout")
                }

                // Throws if the repository has no lock info for this vehicle or the info has no
                // MAC address.
                viewModel.session!!.connect(viewModel.vehicleRepo.getLockInfo(vehicleId)?.macAddress!!)
                searchDone.element = true
            }

            is ConnectionState.Connected -> {
                viewModel.session!!.reset()
            }

            else -> {}
        }

        return shouldDisconnect
    }
}
