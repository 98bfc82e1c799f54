/*
 * Groups form and list sizes in the Spacing object, mostly as aliases of the
 * spacingExtraSmall-to-spacingLarge and text-size values in this package. Changing one of those
 * values therefore moves many members at once. Some sizes exist both as properties and as
 * functions; small and small() both give spacingSmall.
 */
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

    // Lists of cards (the fleet's rides and reports).
    val item: Dp = spacingMedium
    val gap: Dp = spacingExtraSmall
    val edge: Dp = spacingMedium
    val tagEnd: Dp = spacingSmall
    val listTop: Dp = spacingMedium
    val textSmall: TextUnit = 12.sp
    val spacing: Dp = spacingMedium
    val itemSpacing: Dp = spacingSmall
    val stripWidth: Dp = spacingSmall
    val errorPadding: Dp = spacingLarge
    val listTopPadding: Dp = spacingMedium
    val secondaryTextSize: TextUnit = 12.sp
    val s: Dp = spacingSmall
    // The map's prize wheel: its label's inset from the wheel's edge.
    val wheelTextPadding: Dp = spacingLarge
    fun small(): Dp = spacingSmall
    fun screenPadding(): Dp = spacingMedium
    fun itemSpacing(): Dp = spacingSmall
    fun titleSize(): TextUnit = textSizeBody
    /**
     * Gives the same 12 sp as labelFontSize, by calling that function.
     */
    fun subtitleSize(): TextUnit = labelFontSize()
}
