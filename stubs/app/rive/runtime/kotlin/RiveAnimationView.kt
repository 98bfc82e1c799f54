// Stand-in for the Rive runtime's RiveAnimationView (its native renderer cannot run here): a plain
// View that keeps the animation resource, its settings, the state-machine inputs set and the listeners;
// it draws nothing. With no animation to play, a state machine whose input is set runs straight to its
// exit state ("ExitState"), which it reports to the listeners on the main thread.
package app.rive.runtime.kotlin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RawRes
import app.rive.runtime.kotlin.controllers.RiveFileController
import app.rive.runtime.kotlin.core.Alignment
import app.rive.runtime.kotlin.core.Fit
import app.rive.runtime.kotlin.core.Loop
import java.util.concurrent.CopyOnWriteArrayList

class RiveAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var resId = 0
    private var fit = Fit.CONTAIN
    private var alignment = Alignment.CENTER
    private var loop = Loop.LOOP
    private var autoplay = true
    private val inputs = mutableMapOf<Pair<String, String>, Boolean>()
    private val listeners = CopyOnWriteArrayList<RiveFileController.Listener>()

    fun setRiveResource(@RawRes resId: Int, autoplay: Boolean, fit: Fit, alignment: Alignment, loop: Loop) {
        this.resId = resId
        this.autoplay = autoplay
        this.fit = fit
        this.alignment = alignment
        this.loop = loop
    }

    fun setBooleanState(stateMachineName: String, inputName: String, value: Boolean) {
        inputs[stateMachineName to inputName] = value
        post { listeners.forEach { it.notifyStateChanged(stateMachineName, "ExitState") } }
    }

    fun registerListener(listener: RiveFileController.Listener) {
        listeners += listener
    }

    fun unregisterListener(listener: RiveFileController.Listener) {
        listeners -= listener
    }
}
