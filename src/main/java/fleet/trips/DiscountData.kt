package fleet.trips

import androidx.compose.ui.graphics.Color

/**
 * Private to this file, so no other file can build or read it.
 */
private data class DiscountData (val text: Int,

                         val backgroundColor: Color,

                         val textColor: Color)
