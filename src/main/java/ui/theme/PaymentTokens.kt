package ui.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Sizes of the payment method rows (PaymentMethodContainerWidget, PaymentMethodItem).
val spacing_0 = 2.dp
val spacing_2 = 8.dp
val iconPadding = 8.dp
val cardIconHorizontalPadding = 4.dp
val cardIconVerticalPadding = 2.dp
val buttonVerticalPadding = 12.dp
val headerTextSize = 14.sp
val actionTextSize = 16.sp

// Sizes of the payment method details screen (the others it uses are in ScreenTokens.kt).
val compactPadding = 8.dp
