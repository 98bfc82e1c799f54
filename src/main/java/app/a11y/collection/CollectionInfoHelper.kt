/*
 * Fills accessibility node info with collection metadata taken from semantics nodes. When a node
 * has an explicit CollectionInfo, its counts are passed through as they are. Otherwise a node with
 * CollectionItemInfo is treated as a one-row or one-column collection of its selected children.
 * setCollectionItemInfo works from the child's side of the same rule and places each selected
 * child by its position among its selected siblings. Both paths run isSpanTight on the selected
 * children of the same parent, so the container and its items agree on orientation.
 */
package app.a11y.collection

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import geometry.Offset
import semantics.CollectionInfo
import semantics.SemanticsNode
import semantics.SemanticsProperties
import semantics.getOrNull
import kotlin.math.abs

internal object CollectionInfoHelper {

    /**
     * A node counts as a collection node if it has either property, so a node that only has item
     * info also qualifies.
     */
    fun isCollectionNode(node: SemanticsNode): Boolean {
        return node.config.getOrNull(SemanticsProperties.CollectionInfo) != null ||
            node.config.getOrNull(SemanticsProperties.CollectionItemInfo) != null
    }

    // True when the summed horizontal spacing between neighbouring children exceeds the vertical one.
    private fun isSpanTight(selectedChildren: List<SemanticsNode>): Boolean {
        // With fewer than two children there is no spacing to compare, so the result is treated as
        // tight, which means one row.
        if (selectedChildren.size < 2) return true
        val distances = ArrayList<Offset>(selectedChildren.size)
        var lastChild =
            selectedChildren[0]
        // Distances are taken between neighbours in list order, not sorted by position. For
        // centers (0,0), (50,5) and (100,0), both gaps are (50,5) and the sums are (100,10), so
        // the result is true.
        for (childIndex in 1..selectedChildren.lastIndex) {
            val currentChild = selectedChildren[childIndex]
            distances.add(
                Offset(
                    abs(lastChild.bounds.center.x - currentChild.bounds.center.x),
                    abs(lastChild.bounds.center.y - currentChild.bounds.center.y),
                ),
            )
            lastChild = currentChild
        }
        // reduce cannot fail here, because the size check above leaves at least one distance.
        val distancesSum = distances.reduce { total, distance ->
            total + distance
        }
        // When the sums are equal the result is false, so the layout is read as vertical.
        return distancesSum.y < distancesSum.x
    }

    private fun isInvalidRange(collectionInfo: CollectionInfo): Boolean {
        return collectionInfo.rowCount < 0 || collectionInfo.columnCount < 0
    }

    /**
     * An explicit CollectionInfo takes priority and returns early. Only a node with item info
     * infers a collection from its children.
     */
    fun SemanticsNode.setCollectionInfo(nodeInfo: AccessibilityNodeInfoCompat) {
        config.getOrNull(SemanticsProperties.CollectionInfo)?.let {
            nodeInfo.setCollectionInfo(toCollectionInfo(it))
            return
        }
        val selectedChildren = mutableListOf<SemanticsNode>()
        if (config.getOrNull(SemanticsProperties.CollectionItemInfo) != null) {
            for (child in children) {
                if (child.config.contains(SemanticsProperties.Selected)) {
                    selectedChildren.add(child)
                }
            }
        }
        // With no selected children, nodeInfo is left unchanged.
        if (selectedChildren.isNotEmpty()) {
            val isGridLike = isSpanTight(selectedChildren)
            // Three selected children laid out across give 1 row and 3 columns. Laid out downward,
            // they give 3 rows and 1 column. Neither case is hierarchical or has a selection mode.
            nodeInfo.setCollectionInfo(
                CollectionInfoCompat.obtain(
                    if (isGridLike) 1 else selectedChildren.size,
                    if (isGridLike) selectedChildren.size else 1,
                    false,
                    CollectionInfoCompat.SELECTION_MODE_NONE,
                ),
            )
        }
    }

    fun SemanticsNode.setCollectionItemInfo(nodeInfo: AccessibilityNodeInfoCompat) {
        config.getOrNull(SemanticsProperties.ContentDescription)
        // A node without a parent returns and changes nothing.
        with(parent ?: return) {
            // The takeIf result is null when the parent's CollectionInfo is missing or valid, so
            // only a present invalid range blocks the item info.
            if (config.getOrNull(SemanticsProperties.CollectionItemInfo) != null &&
                (
                    config.getOrNull(SemanticsProperties.CollectionInfo)?.takeIf {
                        isInvalidRange(it)
                    } == null
                    ) &&
                this@setCollectionItemInfo.config.contains(SemanticsProperties.Selected)
            ) {
                val selectedChildren = arrayListOf<SemanticsNode>()
                // The index counts selected siblings whose top lies above this node. For tops 0,
                // 40 and 80, the node at 80 gets 2. The column index counts the same by left edge.
                var selectedChildIndex = 0
                var selectedChildColumnIndex = 0
                // The comparisons are strict, so a node never counts itself, and siblings that
                // share the same top edge get the same index.
                for (child in children) {
                    if (child.config.contains(SemanticsProperties.Selected)) {
                        selectedChildren.add(child)
                        if (child.boundsInRoot.top < this@setCollectionItemInfo.boundsInRoot.top) {
                            selectedChildIndex++
                        }
                        if (child.boundsInRoot.left < this@setCollectionItemInfo.boundsInRoot.left) {
                            selectedChildColumnIndex++
                        }
                    }
                }
                if (selectedChildren.isNotEmpty()) {
                    val isGridLike = isSpanTight(selectedChildren)
                    // In a row, the item gets row 0 and its column index. In a column, it gets its
                    // row index and column 0. Each item spans one cell, and its selected flag
                    // comes from this node, defaulting to false.
                    nodeInfo.setCollectionItemInfo(
                        CollectionItemInfoCompat.obtain(
                            if (isGridLike) 0 else selectedChildIndex,
                            1,
                            if (isGridLike) selectedChildColumnIndex else 0,
                            1,
                            false,
                            this@setCollectionItemInfo.config.getOrElse(
                                SemanticsProperties.Selected,
                                FalseSupplier,
                            ),
                        ) ?: return,
                    )
                }
            }
        }
    }

    /**
     * Row and column counts are copied without checks. Negative ranges are only screened on the
     * item path.
     */
    private fun toCollectionInfo(collectionInfo: CollectionInfo): CollectionInfoCompat {
        return CollectionInfoCompat.obtain(
            collectionInfo.rowCount,
            collectionInfo.columnCount,
            false,
            CollectionInfoCompat.SELECTION_MODE_NONE,
        )
    }

    /**
     * Supplies false as the default when Selected is absent.
     */
    private object FalseSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            return false
        }
    }
}
