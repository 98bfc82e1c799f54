package app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import ui.theme.green

// Defaults of app.ui.components.AppButton: the brand colour of PonyTheme.
val ButtonTextSize = 16.sp
val Green500: Color = green
