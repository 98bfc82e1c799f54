/*
 * Holds one reward cell's image, text resource, background and tint colors.
 */
package app.fenribex

import androidx.annotation.DrawableRes

import androidx.compose.ui.graphics.Color

data class Reward(
    @DrawableRes val image: Int,
    val text: Int,
    val backgroundColor: Color,
    val tintColor: Color,
)
