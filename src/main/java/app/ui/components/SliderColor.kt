package app.ui.components

import androidx.compose.runtime.Immutable

import j2.p1_2

import ui.theme.Amber
import ui.theme.Green

/**
 * Defaults chain: the end text and thumb end colours copy the start ones, and the thumb tints
 * follow the track background colours.
 */
@Immutable
data class SliderColor(
    val startBackgroundColor: p1_2 = Green,
    val endBackgroundColor: p1_2 = Amber,
    val borderStartColor: p1_2? = null,
    val borderEndColor: p1_2? = null,
    val startTextColor: p1_2 = p1_2.b.i(),
    val endTextColor: p1_2 = startTextColor,
    val thumbStartBackgroundColor: p1_2 = p1_2.b.i(),
    val thumbEndBackgroundColor: p1_2 = thumbStartBackgroundColor,
    val thumbStartTintColor: p1_2 = startBackgroundColor,
    val thumbEndTintColor: p1_2 = endBackgroundColor
)
