/*
 * Holds a slider's start and end labels, which are both empty by default.
 */
package app.ui.components

import androidx.compose.runtime.Immutable

@Immutable
data class SliderText(
    val startText: String = "",
    val endText: String = ""
)
