package theme

import androidx.compose.ui.unit.dp

// Spacing of the terms screen (ui.cgu.CguScreen).
val spacingL = 16.dp
val spacingXL = 32.dp
