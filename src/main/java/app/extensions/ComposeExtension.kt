package app.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Remembers the latest lifecycle event of [owner] and updates whenever it changes.
 *
 * @return the latest event, [Lifecycle.Event.ON_ANY] until the first one arrives
 */
@Composable
fun rememberLifecycleEvent(owner: LifecycleOwner = LocalLifecycleOwner.current): Lifecycle.Event {
    // ON_ANY means no event has been seen yet.
    var state by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on owner, so a new owner drops the old observer and registers a new one.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, event -> state = event }
        // On being added, the observer receives events up to the current state, so state catches
        // up at once.
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
    return state
}
