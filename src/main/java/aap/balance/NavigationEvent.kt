package aap.balance

import android.content.Context

/** What the balance page does next; each runs with the page's Context as receiver. */
sealed class NavigationEvent(val action: Context.() -> Unit) {
    /** A dialog explaining why the withdrawal is not available. */
    class Alert(action: Context.() -> Unit) : NavigationEvent(action)

    /** Opens the withdrawal screen. */
    class Transfer(action: Context.() -> Unit) : NavigationEvent(action)
}
