package app.ui.components

import androidx.compose.ui.unit.dp

/** ValidationSlider's swipe settings. */
object ValidationSliderDefaults {
    /** A fling faster than this settles on the side it heads to (Material's swipeable default). */
    val velocityThreshold = 125.dp
}
