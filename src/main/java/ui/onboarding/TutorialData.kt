package ui.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp

/**
 * The internal constructor limits creation to this module, and paddingHorizontal defaults to null.
 */
data class TutorialData internal constructor(
    @StringRes val titleRes: Int,
    @StringRes val textRes: Int,
    @DrawableRes val imageRes: Int,
    val paddingHorizontal: Dp? = null,
)
