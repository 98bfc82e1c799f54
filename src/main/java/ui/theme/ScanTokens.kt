package ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Sizes and colours of the scan screen (ui.scanbike).
val iconSize = 48.dp
val iconTint: Color = teal
val vehicleChipBackground: Color = green
