package extensions

import android.widget.TextView

/** Text helpers for TextViews. */
object TextViews {

    /** The text the view shows, as a String. */
    fun textOf(view: TextView): String = view.text.toString()
}
