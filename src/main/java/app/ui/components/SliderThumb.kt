/*
 * Describes a slider thumb: drawable resource ids for its start and end icons, a default size of
 * 24 dp, and padding that defaults to the theme's medium spacing.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import co.lorletix.mercury.R

import ui.theme.spacingMedium

@Immutable
data class SliderThumb(
    @DrawableRes val startIcon: Int = R.drawable.ic_double_arrow_right,
    @DrawableRes val endIcon: Int = R.drawable.ic_check,
    val thumbSize: Dp = 24.dp,
    val thumbPadding: Dp = spacingMedium
)
