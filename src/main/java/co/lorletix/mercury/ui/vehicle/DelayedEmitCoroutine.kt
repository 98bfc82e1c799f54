/*
 * Suspends the calling collector for one second, then emits a GetConfig event.
 */
package co.lorletix.mercury.ui.vehicle

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<VehicleCardEvent>.delayedEmit() {
    delay(1000)
    emit(VehicleCardEvent.GetConfig)
}
