/*
 * Estimates speed between successive positions and publishes it to the view model's counter; the
 * last position and time live in shared refs updated each call.
 */
package app.selvara

import app.format.FormatUtils
import co.lorletix.mercury.entities.Position
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class SpeedCalculator(
    private val lastPosition: Ref.ObjectRef<Position?>,
    private val lastTime: Ref.LongRef,
    private val vm: RideViewModel
) {
    suspend fun onPosition(position: Position, city: String): Position {
        val now = System.currentTimeMillis()
        val previous = lastPosition.element
        // The first call only records the position and publishes no speed.
        if (previous == null) {
            lastPosition.element = position
        } else {
            val dtSeconds = (now - lastTime.element) / 1000.0
            val distance = FormatUtils.distanceMeters(previous, position)
            // For example, 50 m over 10 s is 5 m/s, or 18 km/h; zero elapsed time gives 0.
            val ms = if (dtSeconds > 0) distance / dtSeconds else 0.0
            val kmh = ms * 3.6
            // km/h to mph for Oxford
            val scaled = if (city == "Oxford") kmh * 0.62 else kmh
            vm.counterState.value = scaled.roundToInt()
            lastPosition.element = position
        }
        lastTime.element = now
        return position
    }
}
