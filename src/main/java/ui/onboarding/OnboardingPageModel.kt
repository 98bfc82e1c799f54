/*
 * Describes one onboarding page: title and description strings, an image, a background color, and
 * text appended to the description.
 */
package ui.onboarding

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import co.lorletix.mercury.R

data class OnboardingPageModel @JvmOverloads constructor(
    val titleRes: Int,
    @StringRes val descriptionRes: Int = R.string.empty,
    val image: Int = 0,
    @ColorRes val background: Int = R.color.pony_dark_blue_transparent,
    val text: String = "",
)
