/*
 * Draws the panel shown before a ride starts: a close icon, a title and explanation, a price line,
 * parking and help links, an optional beginner-mode toggle and a start button. It reads pricing
 * and the beginner-mode flag from RidingMenuState and returns each choice through callbacks;
 * onStartRide receives false from the close icon and true from the start button. The price line
 * shows a loading placeholder until pricing is non-null, then text built from one of two templates
 * depending on whether an unlock fee applies. The beginner toggle keeps its checked value in the
 * caller-owned menuToggled state and updates it before calling onMenuToggle.
 */
package app.selvara

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.format.FormatUtils

import app.riding.state.RidingMenuState

import app.ui.components.Border
import app.ui.components.IconTextLayout
import app.ui.components.PonyButton

import co.lorletix.mercury.R

import ui.theme.PonyColors
import ui.theme.Spacing

/**
 * The caller owns menuToggled, so the toggle value is kept outside this composable; context is
 * used only to read the minute plural from resources.
 */
@Composable
private fun InfoMenuContent(
    state: RidingMenuState,
    context: Context,
    onParkingClick: () -> Unit,
    onHelpClick: () -> Unit,
    menuToggled: MutableState<Boolean>,
    onMenuToggle: (Boolean) -> Unit,
    onStartRide: (Boolean) -> Unit
) {
    Column {
        // Padding before clickable stays outside the touch target, while the itemSpacing padding
        // after it widens the tappable area around the 24 dp glyph; a tap reports
        // onStartRide(false).
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier
                .padding(start = Spacing.screenPadding, top = Spacing.screenPadding)
                .clickable { onStartRide(false) }
                .padding(Spacing.itemSpacing)
                .size(24.dp),
            tint = PonyColors.amber
        )
        Column(
            modifier = Modifier
                .padding(
                    start = Spacing.contentPadding,
                    end = Spacing.contentPadding,
                    bottom = Spacing.contentPadding
                ),
            verticalArrangement = Arrangement.spacedBy(Spacing.itemSpacing)
        ) {

            Text(
                stringResource(R.string.start_ride_title),
                textAlign = TextAlign.Center,
                color = Color.White,
                fontSize = Spacing.titleTextSize,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.h6
            )
            Text(
                stringResource(R.string.start_ride_text),
                textAlign = TextAlign.Center,
                color = Color.White,
                fontSize = Spacing.bodyTextSize,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.body2
            )
            // Empty while pricing is null, the same condition that sets isLoading on the price row
            // below.
            val priceString = if (state.pricing == null) {
                ""
            } else {
                // A non-zero unlockFee selects the template with three arguments: the formatted
                // fee, the formatted price and a minute phrase. getQuantityString uses minutes
                // once to choose the plural form and once as the format argument, so minutes = 1
                // and minutes = 5 pick different forms in English.
                if (state.pricing.unlockFee != 0) {
                    stringResource(
                        R.string.start_ride_cost_with_fee_text,
                        FormatUtils.formatPrice(
                            state.pricing.currency,
                            state.pricing.unlockFee
                        ),
                        FormatUtils.formatPrice(
                            state.pricing.currency,
                            state.pricing.price
                        ),
                        context.resources.getQuantityString(
                            R.plurals.time_minute,
                            state.pricing.minutes,
                            state.pricing.minutes
                        ),
                    )
                } else {
                    // With no unlock fee, only the price and the minute phrase are passed, so a
                    // zero fee is not shown as a separate amount.
                    stringResource(
                        R.string.start_ride_cost_text,
                        FormatUtils.formatPrice(
                            state.pricing.currency,
                            state.pricing.price
                        ),
                        context.resources.getQuantityString(
                            R.plurals.time_minute,
                            state.pricing.minutes,
                            state.pricing.minutes
                        ),
                    )
                }
            }

            // isLoading is true exactly when pricing is null, which keeps this row in step with
            // priceString.
            IconTextLayout(
                imageResId = R.drawable.ic_price,
                isLoading = state.pricing == null,
                text = priceString,
                color = Color.White,
                placeholderColor = PonyColors.loadingPlaceholder,
                iconColor = PonyColors.priceIcon
            )

            Divider(
                color = Color.White.copy(alpha = 0.2f)
            )

            // Only the row's click is forwarded here; handling of parking, like help below, is
            // left to the caller.
            IconTextLayout(
                modifier = Modifier.clickable {
                    onParkingClick()
                },
                imageResId = R.drawable.ic_parking,
                text = stringResource(R.string.start_ride_parking),
                color = PonyColors.amber,
                iconColor = PonyColors.amber,
            )

            IconTextLayout(
                modifier = Modifier.clickable {
                    onHelpClick()
                },
                imageResId = R.drawable.ic_help_outlined,
                text = stringResource(R.string.how_to_use_vehicle),
                color = PonyColors.amber,
                iconColor = PonyColors.amber,
            )

            Divider(
                color = Color.White.copy(alpha = 0.2f)
            )


            // When beginner mode is disabled the toggle is not composed, and menuToggled keeps
            // whatever value it already held.
            if (state.isBeginnerModeEnabled) {
                // Writing menuToggled first lets this composable show the new checked value on
                // recomposition, whatever onMenuToggle does with it.
                BeginnerModeItem(
                    checked = menuToggled.value,
                    onCheckedChange = { checked ->
                        menuToggled.value = checked
                        onMenuToggle(checked)
                    }
                )
            }

            // Adds to the spacedBy gap so the start button sits farther from the items above.
            Spacer(
                modifier = Modifier.height(Spacing.contentPadding)
            )

            // Reports true to onStartRide, the counterpart of the close icon's false.
            PonyButton(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(R.string.start_ride_bt_text),
                containerColor = Color.White,
                contentColor = Color.Black,
                border = Border(
                    width = 1.dp,
                    color = Color.White
                ),
                contentPadding = PaddingValues(
                    horizontal = Spacing.screenPadding,
                    vertical = Spacing.buttonVerticalPadding
                ),
                onClick = {
                    onStartRide(true)
                }
            )
        }
    }
}
