package theme

import androidx.compose.ui.graphics.Color
import ui.theme.coral
import ui.theme.teal

/** Colours of the rewards screen. */
object AppColors {
    fun backgroundColor(): Color = coral
    fun iconTint(): Color = teal
}
