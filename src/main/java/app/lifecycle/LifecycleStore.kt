package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A screen's coroutine scope (ui.ControllerActivity.controller). Its coroutines run on the main
 * thread; an uncaught error in one goes to onError and leaves the others running; all are cancelled
 * when the screen is destroyed.
 */
class LifecycleStore(
    private val lifecycle: Lifecycle,
    private val onError: (Throwable?) -> Unit,
) : CoroutineScope {

    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, e -> onError(e) }

    /** The last step the screen passed on: CREATED after dispatchCreate, STARTED after dispatchStart. */
    var state: Lifecycle.State = Lifecycle.State.INITIALIZED
        private set

    /** The frame-rate factor the screen asked for (1 = the display's rate). */
    var fpsFactor: Int = 1
        private set

    fun setFpsFactor(factor: Int) {
        fpsFactor = factor
    }

    fun dispatchCreate() {
        state = Lifecycle.State.CREATED
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) cancel()
        })
    }

    fun dispatchStart() {
        state = Lifecycle.State.STARTED
    }
}
