package ui.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp

/**
 * The internal constructor limits creation to this module, and horizontalPadding defaults to null.
 */
data class TutorialData internal constructor(
    @StringRes val title: Int,
    @StringRes val body: Int,
    @DrawableRes val image: Int,
    val horizontalPadding: Dp? = null,
)
