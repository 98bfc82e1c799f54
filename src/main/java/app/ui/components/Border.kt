/*
 * Holds a border's width and colours; disabledColor defaults to color at 20% alpha.
 */
package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class Border(
	val width: Dp,
	val color: Color,
	val disabledColor: Color = color.copy(alpha = .2F),
)
