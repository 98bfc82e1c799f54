package co.lorletix.mercury.ui.riding

import hn.b_2
import map.MapController

// Combines the latest pair of values and keeps only the boolean.
class BooleanCombiner : b_2<MapController, Boolean, Boolean> {
    /**
     * The map controller is ignored, so the result is always t2.
     */
    override fun a(t1: MapController, t2: Boolean): Boolean {
        return t2
    }
}
