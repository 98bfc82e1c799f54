package app.fenribex

import androidx.annotation.DrawableRes

import j2.p1_2

/**
 * text goes where R.string ids go, and image must be a drawable resource.
 */
data class Reward(
    @DrawableRes val image: Int,
    val text: Int,
    val backgroundColor: p1_2,
    val tintColor: p1_2,
)
