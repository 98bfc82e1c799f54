/*
 * Rotates the wheel animatable to 720 degrees, two full turns, in a single linear tween.
 */
package co.lorletix.mercury.ui.findbike

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween

internal suspend fun spinWheel(animatable: Animatable<Float, AnimationVector1D>) {
    // Waits 5000 ms, then turns for 20000 ms at a constant 36 degrees per second (720 / 20).
    val spinTween: TweenSpec<Float> =
        tween(
            20000,
            5000,
            LinearEasing,
        )
    val targetAngle: Float = 720f
    animatable.animateTo(targetAngle, spinTween)
}
