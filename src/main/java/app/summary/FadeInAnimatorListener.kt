/*
 * Animator listener that only reacts to the animation ending, by calling setLoading(true) on the
 * shared boolean state. Start, repeat and cancel callbacks do nothing.
 */
package app.summary

import android.animation.Animator
import androidx.compose.runtime.MutableState

private class FadeInAnimatorListener(private val animating: MutableState<Boolean>) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        animating.setLoading(true)
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) = Unit
}
