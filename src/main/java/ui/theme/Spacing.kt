package ui.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Sizes shared by the app's forms. */
object Spacing {
    fun labelFontSize(): TextUnit = 12.sp
}
