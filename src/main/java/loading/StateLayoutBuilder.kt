package loading

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Describes which views of a screen make up each of its states (integer ids chosen by the
 * screen), for LoadingController.
 */
class StateLayoutBuilder private constructor(
    private val owner: Any,
    private val findView: (Int) -> View?,
) {
    private val views = linkedMapOf<Int, MutableList<Int>>()

    /** Adds the view [viewId] to [state]; a view may belong to several states. */
    fun layout(state: Int, @IdRes viewId: Int): StateLayoutBuilder = apply {
        views.getOrPut(state) { mutableListOf() } += viewId
    }

    /** The finished layout, shown in [defaultState] when it is attached. */
    fun build(defaultState: Int): StateLayout = StateLayout(owner, findView, views, defaultState)

    companion object {
        fun forActivity(activity: Activity): StateLayoutBuilder =
            StateLayoutBuilder(activity) { activity.findViewById(it) }

        /** For a fragment's views (its view must exist when states are shown). */
        fun from(fragment: Fragment): StateLayoutBuilder =
            StateLayoutBuilder(fragment) { fragment.view?.findViewById(it) }

        /** For the children of a custom view. */
        fun from(view: View): StateLayoutBuilder =
            StateLayoutBuilder(view) { view.findViewById(it) }
    }
}

/** The states of one screen's views, built by StateLayoutBuilder. */
class StateLayout internal constructor(
    val owner: Any,
    private val findView: (Int) -> View?,
    private val views: Map<Int, List<Int>>,
    val defaultState: Int,
) {
    var currentState: Int? = null
        private set

    /** Shows the views of [state] and hides (GONE) those that belong only to other states. */
    internal fun showState(state: Int) {
        currentState = state
        val shown = views[state].orEmpty()
        views.values.flatten().distinct().forEach { id ->
            findView(id)?.visibility = if (id in shown) View.VISIBLE else View.GONE
        }
    }
}
