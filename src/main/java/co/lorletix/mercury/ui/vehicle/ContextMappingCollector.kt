/*
 * Turns every Boolean from upstream into an UnlockBtClicked event with colors built from the held
 * Context by ResourceColors.from, called anew per value; true and false emit alike.
 */
package co.lorletix.mercury.ui.vehicle

import android.content.Context
import app.extensions.ResourceColors
import kotlinx.coroutines.flow.FlowCollector

internal class ContextMappingCollector(
    private val downstream: FlowCollector<VehicleCardEvent>,
    private val context: Context,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(VehicleCardEvent.UnlockBtClicked(ResourceColors.from(context)))
    }
}
