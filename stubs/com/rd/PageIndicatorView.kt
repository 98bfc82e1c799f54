// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, not served): the dots under a
// pager. The app calls none of its members; it is a plain view in the layout.
package com.rd

import android.content.Context
import android.util.AttributeSet
import android.view.View

class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
