/*
 * On each call, passes a LeftBtClicked event carrying null, not a list, to the channel's b.
 */
package co.lorletix.mercury.ui.vehicle

import np.z_2

private class ClearSelectionAction(private val channel: z_2) : () -> Unit {
    override fun invoke() {
        channel.b(VehicleCardEvent.LeftBtClicked(null))
    }
}
