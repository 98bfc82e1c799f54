/*
 * Decides whether a node matches a callback and resolves a value for it.
 */
package ui.nodes

sealed class NodeMatcher {

    abstract fun matches(callback: InvalidationCallback): Boolean
    abstract fun resolve(callback: InvalidationCallback): Any?
}
