/*
 * Plan-card colour and size constants: two theme colours, a spacing scale from 4 to 24 dp, and
 * three text sizes.
 */
package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.amber
import ui.theme.green

// Colours and sizes of the plan cards (plans.ui.PlanItemComponent).
val PrimaryColor: Color = green
val AccentColor: Color = amber
val spaceXs = 4.dp
val spaceS = 8.dp
val spaceM = 12.dp
val spaceL = 16.dp
val spaceXl = 24.dp
val textSizeS = 12.sp
val textSizeM = 16.sp
val textSizeL = 20.sp
