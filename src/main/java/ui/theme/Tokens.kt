package ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

// Text sizes of PonyTheme's typography.
val h1TextSize = 28.sp
val h2TextSize = 22.sp
val body1TextSize = 16.sp

// Tutorial pager (ui.onboarding.TutorialScreen): a dark page with a lighter lower shape.
val colorBackground: Color = teal
val colorSurface: Color = green
val colorOnBackground: Color = coral
val colorAccent: Color = amber

val spacingExtraSmall = 4.dp
val spacingSmall = 8.dp
val spacingMedium = 16.dp
val spacingLarge = 24.dp

val textSizeBody = 16.sp
val textSizeTitle = 24.sp

// Top bars (app.ui.components.PonyAppBar).
val appBarBackground: Color = teal

// Texts and tags of the fleet's ride cards.
val ApDarkGrey: Color = Color(0xFF4A4A4A)
val tagTextColor: Color = teal
// Penalty contest form (mytrips.MyTripPenaltyScreen).
val fieldBackground: Color = coral
val gutter = spacingMedium
val linkTextSize = 14.sp
