package scroller

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/** A Scroller whose scrolls last [durationScroll] milliseconds, whatever duration is asked. */
class DurationScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {

    var durationScroll = 250

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, durationScroll)
    }
}
