package ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Sizes shared by the app's forms. */
object Spacing {
    fun labelFontSize(): TextUnit = 12.sp

    val contentPadding: Dp = spacingMedium
    val itemPadding: Dp = spacingMedium
    val iconPadding: Dp = spacingSmall
    val medium: Dp = spacingMedium
    val small: Dp = spacingSmall
    val m: Dp = 12.dp
    val large: Dp = spacingLarge
    val titleFontSize: TextUnit = textSizeTitle
}
