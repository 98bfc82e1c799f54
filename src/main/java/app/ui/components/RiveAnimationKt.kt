/*
 * Shows a Rive animation in Compose by wrapping RiveAnimationView in AndroidView. The raw resource
 * is scaled to fit inside the bounds, centered and started at once, and it either loops or plays
 * once depending on looping.
 */
package app.ui.components

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import app.rive.runtime.kotlin.RiveAnimationView
import app.rive.runtime.kotlin.core.Alignment
import app.rive.runtime.kotlin.core.Fit
import app.rive.runtime.kotlin.core.Loop

@Composable
fun RiveAnimationWidget(
    modifier: Modifier = Modifier,
    @RawRes animation: Int,
    looping: Boolean = true
) {
    // The factory runs only when the view is created, so later changes to animation or looping are
    // not applied to it.
    AndroidView(factory = { ctx ->
        val view = RiveAnimationView(ctx)
        val loop = if (looping) Loop.LOOP else Loop.ONESHOT
        view.setRiveResource(
            animation,
            fit = Fit.CONTAIN,
            alignment = Alignment.CENTER,
            loop = loop,
            autoplay = true
        )

        view
    }, modifier = modifier)
}
