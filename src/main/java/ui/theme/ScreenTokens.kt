/*
 * Flat dp and sp constants and two theme colours. Several names share one value; for example,
 * contentPadding, itemSpacing, screenPadding and spaceNormal are all 16 dp.
 */
package ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Sizes and colours of the plans, checkout and prize wheel screens.
val accent: Color = amber
val contentPadding = 16.dp
val itemSpacing = 16.dp
val titlePadding = 24.dp
val headlineTextSize = 28.sp
val titleTextSize = 22.sp
val labelTextSize = 18.sp
val bodyTextSize = 16.sp
val buttonTextSize = 14.sp
val screenPadding = 16.dp
val spaceSmall = 8.dp
val spaceNormal = 16.dp
val spaceSection = 24.dp
val textSizeSmall = 14.sp
val textSizeMedium = 16.sp
val textSizeLarge = 20.sp
val sectionSpacing = 24.dp
val titleSpacing = 8.dp
val titleColor: Color = teal
