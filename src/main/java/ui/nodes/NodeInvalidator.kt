/*
 * Batches invalidation requests and runs them in one pass after the owner finishes applying
 * changes. Each request is stored as a node and a callback at the same index of two vectors. The
 * pass walks each attached node's subtree, collects BackwardsCompatNodes with a LayoutTarget
 * element whose readValues hold the callback, and updates each collected node once.
 */
package ui.nodes

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeKind
import androidx.compose.ui.node.Owner
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop
import androidx.compose.ui.node.requireLayoutNode

class NodeInvalidator(private val owner: Owner) {

    /**
     * True while a listener is registered and has not yet run; reset at the start of
     * processPending.
     */
    private var scheduled: Boolean = false

    /**
     * pendingNodes and pendingCallbacks are parallel: the callback at index i belongs to the node
     * at index i, so both must be added and cleared together.
     */
    private val pendingNodes = MutableVector<BackwardsCompatNode>(16)
    private val pendingCallbacks = MutableVector<InvalidationCallback>(16)
    private val pendingLayoutNodes = MutableVector<LayoutNode>(16)
    private val pendingLayoutCallbacks = MutableVector<InvalidationCallback>(16)

    fun addPendingNode(node: BackwardsCompatNode, callback: InvalidationCallback) {
        pendingNodes.add(node)
        pendingCallbacks.add(callback)
        scheduleInvalidation()
    }

    fun scheduleInvalidation() {
        if (!scheduled) {
            scheduled = true
            owner.registerOnEndApplyChangesListener { processPending() }
        }
    }

    fun addPendingLayoutNode(node: BackwardsCompatNode, callback: InvalidationCallback) {
        pendingLayoutNodes.add(node.requireLayoutNode())
        pendingLayoutCallbacks.add(callback)
        scheduleInvalidation()
    }

    /**
     * Queues into the same vectors as addPendingNode, so its entries are walked in the second loop
     * of processPending.
     */
    fun addPendingUpdate(node: BackwardsCompatNode, callback: InvalidationCallback) {
        pendingNodes.add(node)
        pendingCallbacks.add(callback)
        scheduleInvalidation()
    }

    private fun visitSubtreeIf(
        node: Modifier.Node,
        callback: InvalidationCallback,
        pending: MutableSet<BackwardsCompatNode>
    ) {
        // Nodes whose kindSet shares no bit with this mask are skipped without type checks.
        val type = NodeKind<MatchableNode>(32).mask
        // Callers check isAttached first; an unattached node here makes check throw
        // IllegalStateException.
        check(node.node.isAttached) {
            "visitSubtreeIf called on an unattached node"
        }
        val stack = MutableVector<Modifier.Node>(16)
        // The walk begins below the given node: at its next chain node if there is one, otherwise
        // at the child layout nodes.
        val root = node.node.child
        if (root == null) {
            stack.addLayoutNodeChildren(node.node)
        } else {
            stack.add(root)
        }
        outer@ while (stack.isNotEmpty()) {
            val self = stack.removeAt(stack.size - 1)
            // aggregateChildKindSet covers self and the nodes after it in its chain, so a zero
            // result skips the whole chain and moves straight to the layout children.
            if ((self.aggregateChildKindSet and type) != 0) {
                var child: Modifier.Node? = self
                while (child != null) {
                    if ((child.kindSet and type) != 0) {
                        var delegate: Modifier.Node? = child
                        var delegatableNodeSet: MutableVector<Modifier.Node>? = null
                        while (delegate != null) {
                            if (delegate is MatchableNode) {
                                if (delegate is BackwardsCompatNode) {
                                    val element = delegate.element
                                    if (element is LayoutTarget && delegate.readValues.contains(
                                            callback
                                        )
                                    ) {
                                        pending.add(delegate)
                                    }
                                }
                                // A node that matches the callback itself hides it from its subtree
                                if (delegate.matcher.matches(callback)) {
                                    continue@outer
                                }
                            } else if ((delegate.kindSet and type) != 0 && delegate is DelegatingNode) {
                                // With exactly one matching delegate the loop continues on it
                                // without allocating; with more, all go into delegatableNodeSet,
                                // e.g. matches A then B: A is held first, then A and B are both
                                // saved and delegate becomes null.
                                var count = 0
                                var next = delegate.delegate
                                while (next != null) {
                                    if ((next.kindSet and type) != 0) {
                                        count++
                                        if (count == 1) {
                                            delegate = next
                                        } else {
                                            if (delegatableNodeSet == null) {
                                                delegatableNodeSet = MutableVector(
                                                    16
                                                )
                                            }
                                            if (delegate != null) {
                                                delegatableNodeSet.add(delegate)
                                                delegate = null
                                            }
                                            delegatableNodeSet.add(next)
                                        }
                                    }
                                    next = next.child
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            delegate = delegatableNodeSet.pop()
                        }
                    }
                    child = child.child
                }
            }
            // Pushing layout children onto this LIFO stack makes the walk depth-first over the
            // layout tree.
            stack.addLayoutNodeChildren(self)
        }
    }

    fun processPending() {
        // Cleared first so a request made during this pass registers a new listener instead of
        // being ignored.
        scheduled = false
        // A set, so a node reached from several requests is updated only once.
        val pending = HashSet<BackwardsCompatNode>()
        pendingLayoutNodes.forEachIndexed { index, node ->
            val callback = pendingLayoutCallbacks[index]
            // Layout-node requests start from the head of that node's modifier chain.
            val attached = node.nodes.head
            if (attached.isAttached) {
                visitSubtreeIf(attached, callback, pending)
            }
        }
        pendingLayoutNodes.clear()
        pendingLayoutCallbacks.clear()
        pendingNodes.forEachIndexed { index, node ->
            val callback = pendingCallbacks[index]
            if (node.isAttached) {
                visitSubtreeIf(node, callback, pending)
            }
        }
        pendingNodes.clear()
        pendingCallbacks.clear()
        // Updates run after all walks have finished, once per collected node.
        pending.forEach { it.updateModifierLocalConsumer() }
    }
}
