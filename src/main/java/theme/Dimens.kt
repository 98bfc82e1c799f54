package theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing of the rewards screen. */
object Dimens {
    fun smallSpacing(): Dp = 8.dp
}
