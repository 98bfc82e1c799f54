/*
 * Stores a ListenerHolder and an attached flag on each view as view tags, so both travel with the
 * view. notifyDetached reaches the view and all its descendants, while notifyChildrenDetached
 * reaches only direct children.
 */
package viewlisteners

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

private val listenersKey = R.id.listener_holder_tag
private val attachedKey = R.id.attached_tag

fun View.addListener(listener: DetachListener): Unit = getOrCreateHolder().addListener(listener)

fun View.notifyDetached() =
    allViews.forEach { view ->
        view.getOrCreateHolder().notifyDetached()
    }

fun ViewGroup.notifyChildrenDetached() =
    children.forEach { view ->
        view.getOrCreateHolder().notifyDetached()
    }

private fun View.getOrCreateHolder(): ListenerHolder {
    // A holder is created on demand, so notifying or removing on a view with no listeners leaves
    // an empty holder in its tag.
    return getTag(listenersKey) as ListenerHolder? ?: ListenerHolder().also {
        setTag(listenersKey, it)
    }
}

/**
 * A view whose flag was never set counts as not attached.
 */
fun View.isAttached(): Boolean = getTag(attachedKey) as? Boolean ?: false

/**
 * Ancestors are ViewParents, so only those that are Views are checked, all the way up the chain.
 */
fun View.hasAttachedParent(): Boolean = ancestors.any { (it as? View)?.isAttached() == true }

fun View.removeListener(listener: DetachListener): Unit = getOrCreateHolder().removeListener(listener)

fun View.setAttached(attached: Boolean) {
    setTag(attachedKey, attached)
}
