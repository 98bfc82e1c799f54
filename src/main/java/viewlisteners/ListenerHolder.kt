/*
 * Keeps a view's detach listeners in the order they were added. notifyDetached calls them newest
 * first and leaves the list intact.
 */
package viewlisteners

internal class ListenerHolder {

    private val listeners = mutableListOf<DetachListener>()

    fun addListener(listener: DetachListener) {
        listeners.add(listener)
    }

    fun notifyDetached() {
        listeners.indices.reversed().forEach { i ->
            listeners[i].onDetached()
        }
    }

    fun removeListener(listener: DetachListener) {
        listeners.remove(listener)
    }
}
