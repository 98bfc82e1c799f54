/*
 * A swipe-to-confirm slider built on Material's swipeable modifier: the user drags a round thumb
 * along a pill-shaped track from a Start anchor to an End anchor. ValidationSlider owns the
 * SwipeableState and reduces its progress to one 0–1 fraction through progress(). It passes that
 * fraction down to Track, Hint and Thumb, and each blends its colours with lerpColor. Settling on
 * End triggers haptic feedback and onValidated. The thumb stays at End until the caller sets
 * isValidated to true, which animates it back to Start and clears the flag again.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwipeProgress
import androidx.compose.material.SwipeableState
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import app.extensions.dpToPx

import kotlin.math.roundToInt

import ui.theme.Spacing

@Composable
fun Hint(
    modifier: Modifier = Modifier,
    text: String,
    start: Color,
    end: Color,
    fraction: Float,
) {
    // The colour is already at end once fraction reaches 0.7, the lerpColor default, so the text
    // finishes fading before the swipe completes.
    val color by remember(fraction) { derivedStateOf { lerpColor(fraction, start, end) } }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        maxLines = 1,
        style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Medium)
    )
}

@Composable
fun Thumb(
    modifier: Modifier = Modifier,
    fraction: Float,
    thumbState: SliderThumb,
    colors: SliderColor,
    tintFraction: Float = 0.8f,
) {
    val backgroundColor by
        remember(fraction) {
            derivedStateOf {
                colors.run {
                    lerpColor(fraction, thumbStartBackgroundColor, thumbEndBackgroundColor)
                }
            }
        }
    val tint by
        remember(fraction) {
            derivedStateOf {
                colors.run { lerpColor(fraction, thumbStartTintColor, thumbEndTintColor) }
            }
        }
    Image(
        painter =
            painterResource(
                id =
                    if (fraction >= tintFraction) {
                        thumbState.endIcon
                    } else {
                        thumbState.startIcon
                    }
            ),
        contentDescription = null,
        modifier =
            modifier
                .background(
                    color = backgroundColor,
                    shape = CircleShape,
                )
                .padding(horizontal = thumbState.thumbPadding)
                .size(thumbState.thumbSize),
        colorFilter = ColorFilter.tint(tint)
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Track(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    swipeState: SwipeableState<Boundary>,
    fraction: Float,
    colors: SliderColor,
    thumbState: SliderThumb,
    tintFraction: Float = 0.8f,
    content: @Composable BoxScope.() -> Unit
) {
    val context = LocalContext.current
    // Holds the measured width in pixels, which onSizeChanged writes. Each new width recomputes
    // maxOffset and so moves the End anchor.
    var trackWidth by remember { mutableStateOf(0) }
    val trackPadding = 6.dp
    val maxOffset =
        remember(trackWidth) {
            // The End anchor is the track width minus the thumb's full footprint: the track
            // padding and thumb padding on both sides plus the thumb size, converted with dpToPx.
            // For example, with 4dp thumb padding and a 40dp thumb, 2*(6+4)+40 = 60dp is taken off
            // the width.
            trackWidth -
                context.dpToPx(
                    2 * (trackPadding.value + thumbState.thumbPadding.value) + thumbState.thumbSize.value
                )
        }
    // Leaving an anchor needs tintFraction of the way from Start, the rest of the way from End
    val thresholds = { from: Boundary, _: Boundary ->
        if (from == Boundary.Start) {
            // With tintFraction 0.8, a drag released from Start settles on End only past 80% of
            // the distance. Coming back from End, the drag needs only 1 - 0.8 = 20%.
            FractionalThreshold(tintFraction)
        } else {
            FractionalThreshold(1f - tintFraction)
        }
    }
    val backgroundColor by
        remember(fraction) {
            derivedStateOf { lerpColor(fraction, colors.startBackgroundColor, colors.endBackgroundColor) }
        }
    val borderColor by
        remember(fraction) {
            derivedStateOf {
                // With no border colours there is no border. With only one, the border fades between
                // that colour and its fully transparent copy.
                if (colors.borderStartColor == null && colors.borderEndColor == null) {
                    null
                } else if (colors.borderStartColor != null && colors.borderEndColor == null) {
                    // A lone start colour fades out toward its own transparent copy. A lone end
                    // colour, in the next branch, fades in from transparent.
                    lerpColor(fraction, colors.borderStartColor, colors.borderStartColor.copy(0f))
                } else if (colors.borderStartColor == null && colors.borderEndColor != null) {
                    lerpColor(fraction, colors.borderEndColor.copy(0f), colors.borderEndColor)
                } else {
                    // Both colours are non-null in this branch. The compiler cannot smart-cast
                    // properties of another class, so the checks above do not carry over on their
                    // own.
                    lerpColor(fraction, colors.borderStartColor!!, colors.borderEndColor!!)
                }
            }
        }
    // onSizeChanged comes first in the chain, so it reports the outer width of the box, which
    // includes the padding applied last.
    Box(
        modifier =
            modifier
                .onSizeChanged { trackWidth = it.width }
                .fillMaxWidth()
                .swipeable(
                    state = swipeState,
                    anchors = mapOf(0f to Boundary.Start, maxOffset to Boundary.End),
                    thresholds = thresholds,
                    orientation = Orientation.Horizontal,
                    enabled = enabled,
                    velocityThreshold = ValidationSliderDefaults.velocityThreshold,
                )
                .background(backgroundColor, CircleShape)
                .then(
                    if (borderColor != null) {
                        // borderColor is a delegated property, so the null check above cannot
                        // smart-cast it, and the value is asserted here.
                        Modifier.border(1.dp, borderColor!!, CircleShape)
                    } else {
                        Modifier
                    }
                )
                .padding(horizontal = trackPadding, vertical = 6.dp)
    ) { content() }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ValidationSlider(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SliderColor = SliderColor(),
    text: SliderText = SliderText(),
    thumbState: SliderThumb = SliderThumb(),
    validationFraction: Float = 0.8f,
    isValidated: MutableState<Boolean> = mutableStateOf(false),
    onValidated: () -> Unit,
) {
    val haptics = LocalHapticFeedback.current
    // confirmStateChange always returns true, so every anchor change is accepted. It reacts only
    // to End, firing feedback and onValidated before the state settles there.
    val state =
        rememberSwipeableState(
            initialValue = Boundary.Start,
            confirmStateChange = { anchor ->
                if (anchor == Boundary.End) {
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    onValidated()
                }
                true
            }
        )
    // Reading state.progress inside derivedStateOf makes fraction update as the drag moves,
    // without re-creating the remembered state.
    val fraction by remember { derivedStateOf { progress(state.progress) } }
    Track(
        modifier = modifier,
        enabled = enabled,
        swipeState = state,
        fraction = fraction,
        colors = colors,
        thumbState = thumbState,
    ) {
        // The hint sits at the end of the track with padding on both sides equal to the thumb's
        // width plus spacing. This keeps the text clear of the thumb at either anchor.
        Hint(
            modifier =
                Modifier.align(Alignment.CenterEnd)
                    .padding(
                        horizontal = thumbState.thumbSize + 2 * thumbState.thumbPadding + Spacing.medium
                    ),
            text =
                if (fraction > validationFraction) {
                    // The text switches once fraction passes validationFraction. The colour end
                    // falls back to endTextColor only when there is no border start colour.
                    text.endText
                } else {
                    text.startText
                },
            start = colors.startTextColor,
            end = colors.borderStartColor ?: colors.endTextColor,
            fraction = fraction,
        )
        Thumb(
            modifier = Modifier.offset { IntOffset(state.offset.value.roundToInt(), 0) }.fillMaxHeight(),
            fraction = fraction,
            thumbState = thumbState,
            colors = colors,
        )
    }
    // Bring the thumb back to the start once the caller flags the validation as handled
    LaunchedEffect(isValidated.value) {
        if (isValidated.value) {
            // animateTo suspends until the thumb reaches Start, and only then is the flag cleared.
            // Clearing it restarts the effect with false, so that second run does nothing. The
            // confirm callback ignores Start, so returning the thumb never calls onValidated.
            state.animateTo(Boundary.Start)
            isValidated.value = false
        }
    }
}

fun lerpColor(fraction: Float, start: Color, end: Color, maxFraction: Float = 0.7f): Color {
    // The fraction is scaled by maxFraction and clamped. With the default 0.7, a fraction of 0.35
    // gives 0.5 (halfway between the colours), and anything at or above 0.7 gives end.
    return lerp(start, end, (fraction / maxFraction).coerceIn(0f..1f))
}

// Position of the thumb between Start (0) and End (1)
@OptIn(ExperimentalMaterialApi::class)
fun progress(progress: SwipeProgress<Boundary>): Float {
    // When from equals to, the thumb rests on an anchor and the result is exactly 0 or 1.
    return if (progress.from == progress.to) {
        val isStart = progress.from == Boundary.Start
        if (isStart) 0f else 1f
    } else {
        val isStart = progress.from == Boundary.Start
        if (isStart) {
            progress.fraction
        } else {
            // The swipe fraction counts from the anchor being left. A drag 0.3 of the way from End
            // toward Start therefore maps to 0.7.
            1f - progress.fraction
        }
    }
}
