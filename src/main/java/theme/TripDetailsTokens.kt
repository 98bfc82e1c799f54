package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Colours of the trip details screen (co.lorletix.mercury.ui.mytrips.MyTripDetailsScreen).
val White = Color(0xFFFFFFFF)
val Charcoal = Color(0xFF333333)
val IronBlue = Color(0xFF4A5A78)
val Orange = Color(0xFFF5A04A)
val Tealish = Color(0xFF7FD1C7)

// Margins and text sizes of the same screen.
val marginTiny = 4.dp
val marginSmall = 8.dp
val marginMedium = 12.dp
val marginStandard = 16.dp
val marginLarge = 24.dp
val marginXLarge = 32.dp

val textRegular = 14.sp
val textMedium = 16.sp
val textLarge = 20.sp
