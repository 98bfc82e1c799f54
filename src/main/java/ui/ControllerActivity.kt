package ui

import android.os.Bundle
import app.lifecycle.LifecycleStore
import app.logging.Logger2
import kotlinx.coroutines.CoroutineScope

abstract class ControllerActivity : BaseComponentActivity() {

    /**
     * Errors go to onError, which by default only logs non-null throwables.
     */
    open val controller = LifecycleStore(lifecycle, onError = this::onError)

    open fun onError(e: Throwable?) {
        e?.let { Logger2.error(it) }
    }

    /** The screen's coroutine scope: [controller]. */
    fun controllerScope(): CoroutineScope = controller

    /** Logs an error a screen reports; screens that show it call this first. */
    open fun logError(t: Throwable) {
        Logger2.error(t)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dispatched after super so the controller sees an already created activity.
        controller.dispatchCreate()
    }

    override fun onStart() {
        super.onStart()
        controller.dispatchStart()
    }
}
