/*
 * Names three bottom-sheet colours, each an alias of a shared theme colour.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import ui.theme.grey
import ui.theme.lightGrey
import ui.theme.teal

/** Colours of app.ui.components.BottomSheetModal, from PonyTheme's palette. */
object AppColors {
    val iconSecondary: Color = grey
    val surfaceSecondary: Color = lightGrey
    val textPrimary: Color = teal
}
