package fleet.trips

import androidx.compose.ui.graphics.Color

/**
 * Visible in this module only; the trips page builds and reads it.
 */
internal data class DiscountData (val text: Int,

                         val backgroundColor: Color,

                         val textColor: Color)
