package co.lorletix.mercury.ui.riding

import io.reactivex.functions.BiFunction
import maps.MapController

// Combines the latest pair of values and keeps only the boolean.
class BooleanCombiner : BiFunction<MapController, Boolean, Boolean> {
    /**
     * The map controller is ignored, so the result is always t2.
     */
    override fun apply(t1: MapController, t2: Boolean): Boolean {
        return t2
    }
}
