/*
 * Shows a modal bottom sheet whose open or closed state follows the caller's sheetVisible flag,
 * and reports a close started by the user back through onDismiss. The sheet body is a rounded
 * Surface. It stacks a drag handle and a close icon over a header row and a column of action rows
 * built from the actions map. One LaunchedEffect pushes sheetVisible into the sheet state. A
 * second watches the state's current value and calls onDismiss when the sheet reaches Hidden while
 * the caller still passes true. The sheet never changes sheetVisible itself, so after onDismiss
 * the flag stays true until the caller changes it.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Euro
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.Dimens

/**
 * Modal bottom sheet with a drag handle, a close button, a title/body header and a list
 * of clickable actions.
 *
 * @param sheetVisible whether the sheet should be shown
 * @param onDismiss called when the sheet is closed or swiped down to hidden
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetModal(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    actions: Map<String, () -> Unit> = emptyMap(),
    sheetVisible: Boolean,
    onDismiss: () -> Unit,
    sheetContent: @Composable () -> Unit = {},
) {
    // skipHalfExpanded makes show() open the sheet to full height instead of stopping at half
    // height first.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )

    // The layout's own sheet background, content colour and scrim are all transparent, so only the
    // rounded Surface is visible and the content behind the sheet is not dimmed.
    ModalBottomSheetLayout(
        sheetContent = {
            Surface(
                modifier = modifier.fillMaxWidth(),
                shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
                elevation = 16.dp,
            ) {
                // Box overlays the handle and the close icon on the top area rather than placing
                // them in sequence with the column.
                Box {
                    // Drag handle
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = Dimens.handlePadding)
                            .height(6.dp)
                            .width(50.dp)
                            .background(Color.LightGray, CircleShape)
                    )
                    // Padding before clickable is an outer margin outside the touch area. Padding
                    // after it widens the touch target to 24.dp plus contentPadding on each side.
                    // Tapping only calls onDismiss; the sheet hides once the caller sets
                    // sheetVisible to false.
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = Dimens.contentPadding, top = Dimens.contentPadding)
                            .clickable { onDismiss() }
                            .padding(Dimens.contentPadding)
                            .size(24.dp),
                        tint = AppColors.iconSecondary,
                    )
                    // The 48.dp top padding keeps the header below the band where the handle and
                    // close icon sit in the same Box.
                    Column(
                        modifier = Modifier.padding(
                            Dimens.sectionPadding,
                            48.dp,
                            Dimens.sectionPadding,
                            Dimens.sectionPadding,
                        )
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = Icons.Default.Euro,
                                contentDescription = "\u20ac",
                                modifier = Modifier
                                    .background(AppColors.surfaceSecondary, CircleShape)
                                    .padding(Dimens.itemSpacing)
                                    .size(24.dp),
                                tint = AppColors.textPrimary,
                            )
                            Column {
                                Text(
                                    text = title,
                                    color = AppColors.textPrimary,
                                    style = MaterialTheme.typography.h6,
                                )
                                Text(
                                    text = body,
                                    color = AppColors.textPrimary,
                                    style = MaterialTheme.typography.body1,
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(Dimens.sectionPadding))
                        // Rows follow the map's iteration order. An empty map renders no rows,
                        // leaving only the spacer under the header.
                        actions.entries.forEachIndexed { index, (label, onClick) ->
                            val isLast = index == actions.size - 1
                            val isFirst = index == 0
                            // Only the outer corners of the action group are rounded
                            val shape = if (isFirst && isLast) {
                                // Worked example: with three actions, index 0 gets rounded top
                                // corners, index 1 is rectangular and index 2 gets rounded bottom
                                // corners. A single action is both first and last, so all four of
                                // its corners are rounded.
                                RoundedCornerShape(10.dp)
                            } else if (isFirst) {
                                RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                            } else if (!isLast) {
                                RectangleShape
                            } else {
                                RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp)
                            }
                            // clip comes before background and clickable, so both the fill and the
                            // press ripple follow the chosen shape.
                            Text(
                                text = label,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(shape)
                                    .background(AppColors.surfaceSecondary)
                                    .clickable { onClick() }
                                    .padding(Dimens.contentPadding),
                                color = AppColors.textPrimary,
                                style = MaterialTheme.typography.body1,
                            )
                            // The 1.dp gap between rows lets the Surface colour show through as a
                            // separator. No gap follows the last row.
                            if (!isLast) {
                                Spacer(modifier = Modifier.height(1.dp))
                            }
                        }
                    }
                }
            }
        },
        sheetState = bottomSheetState,
        sheetBackgroundColor = Color.Transparent,
        sheetContentColor = Color.Transparent,
        scrimColor = Color.Transparent,
    ) {
        // The sheetContent parameter is placed as the layout's main content behind the sheet, not
        // inside the sheet itself.
        sheetContent()
    }

    // Drive the sheet from the sheetVisible flag.
    LaunchedEffect(sheetVisible) {
        // Each change of sheetVisible restarts this effect, which cancels any show or hide
        // animation still running from the previous value.
        if (sheetVisible) {
            bottomSheetState.show()
        } else {
            bottomSheetState.hide()
        }
    }
    // Set once the sheet has left Hidden, so the initial Hidden state is not reported.
    val hasBeenShown = remember { mutableStateOf(false) }
    // When the user drags the sheet down to Hidden, notify the parent.
    LaunchedEffect(bottomSheetState.currentValue) {
        // hasBeenShown is never reset, so after the first opening any later return to Hidden
        // counts.
        if (bottomSheetState.currentValue != ModalBottomSheetValue.Hidden) {
            hasBeenShown.value = true
        }
        // Requiring sheetVisible to be true separates a user swipe from a hide the caller asked
        // for. When the caller sets the flag to false, for example after the close icon's
        // onDismiss, the sheet reaches Hidden with sheetVisible false, so onDismiss is not called
        // a second time.
        if (sheetVisible && hasBeenShown.value &&
            bottomSheetState.currentValue == ModalBottomSheetValue.Hidden
        ) {
            onDismiss()
        }
    }
}
