/*
 * Holds the colors for a slider's start and end states. Some defaults come from earlier
 * parameters, so endTextColor follows startTextColor and the thumb tints follow the background
 * colors unless they are set. Both border colors default to null.
 */
package app.ui.components

import androidx.compose.runtime.Immutable

import androidx.compose.ui.graphics.Color

import ui.theme.amber
import ui.theme.green

@Immutable
data class SliderColor(
    val startBackgroundColor: Color = green,
    val endBackgroundColor: Color = amber,
    val borderStartColor: Color? = null,
    val borderEndColor: Color? = null,
    val startTextColor: Color = Color.White,
    val endTextColor: Color = startTextColor,
    val thumbStartBackgroundColor: Color = Color.White,
    val thumbEndBackgroundColor: Color = thumbStartBackgroundColor,
    val thumbStartTintColor: Color = startBackgroundColor,
    val thumbEndTintColor: Color = endBackgroundColor
)
