// Stand-in for the waitingdots library's DotsTextView (pl.tajchert:waitingdots, not served): a
// TextView that shows three dots, one more each period, while it is shown.
package pl.tajchert.waitingdots

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class DotsTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var dots = 0

    private val tick = object : Runnable {
        override fun run() {
            dots = (dots + 1) % 4
            text = ".".repeat(dots)
            postDelayed(this, PERIOD_MS)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(tick)
        postDelayed(tick, PERIOD_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val PERIOD_MS = 400L
    }
}
