package decoration

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a vertical list's rows: [top] above each row ([firstTop] above the first one), [start] and
 * [end] at the sides and [bottom] below each row.
 */
class SpacingItemDecoration(
    resources: Resources,
    @DimenRes top: Int,
    @DimenRes start: Int,
    @DimenRes end: Int,
    @DimenRes bottom: Int,
    @DimenRes firstTop: Int = top,
) : RecyclerView.ItemDecoration() {
    private val top = resources.getDimensionPixelSize(top)
    private val start = resources.getDimensionPixelSize(start)
    private val end = resources.getDimensionPixelSize(end)
    private val bottom = resources.getDimensionPixelSize(bottom)
    private val firstTop = resources.getDimensionPixelSize(firstTop)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAdapterPosition(view) == 0
        outRect.set(start, if (first) firstTop else top, end, bottom)
    }
}
