package loading

/**
 * Switches screens between the states described by their StateLayout (content, loading, error…):
 * a screen attaches its layout, shows states by id and detaches when it is destroyed.
 */
object LoadingController {
    private val layouts = mutableMapOf<Any, StateLayout>()

    /** Registers [layout] for its owner and shows its default state. */
    fun attach(layout: StateLayout) {
        layouts[layout.owner] = layout
        show(layout.owner, layout.defaultState)
    }

    /** Shows [state] on [owner]'s layout; does nothing for an owner with no layout attached. */
    fun show(owner: Any, state: Int) {
        val layout = layouts[owner] ?: return
        layout.showState(state)
    }

    /** The state last shown on [owner]'s layout, or null when it has none attached. */
    fun currentState(owner: Any): Int? = layouts[owner]?.currentState

    fun detach(owner: Any) {
        layouts.remove(owner)
    }
}
