/*
 * Describes the slider as absent, plain text, or swipe text paired with a k1_2 reset value.
 */
package co.lorletix.mercury.ui.vehicle

import q1.k1_2
import text.UiText

sealed class SliderState {
    data object None : SliderState()
    data class Normal(val text: String) : SliderState()
    data class Swipe(
        val text: UiText,
        val reset: k1_2
    ) : SliderState()
}
