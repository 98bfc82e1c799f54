/*
 * Gives the bottom sheet's spacings as aliases of the theme's small, medium and large spacing.
 */
package app.ui.theme

import androidx.compose.ui.unit.Dp
import ui.theme.spacingLarge
import ui.theme.spacingMedium
import ui.theme.spacingSmall

/** Spacing of app.ui.components.BottomSheetModal. */
object Dimens {
    /**
     * Handle and content padding both use spacingSmall, so changing it moves both.
     */
    val handlePadding: Dp = spacingSmall
    val contentPadding: Dp = spacingSmall
    val sectionPadding: Dp = spacingLarge
    val itemSpacing: Dp = spacingMedium
}
