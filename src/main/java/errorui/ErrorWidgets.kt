/*
 * Compose screens for a finished operation: an icon, a title and a message sit centred in the free
 * space above a bottom card with one full-width primary button and up to two outlined secondary
 * buttons. showSuccess draws nothing itself and passes every argument to showError, so both states
 * share one layout and differ only in their default text and icon. A secondary button is drawn
 * only when its callback is non-null, while the primary button is always drawn. All colours and
 * sizes come from the shared theme values imported above.
 */
package errorui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.Transparent
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ui.components.AppButton
import app.ui.components.Border

import ui.theme.Spacing
import ui.theme.amber
import ui.theme.green
import ui.theme.textSizeBody

/**
 * Lays out a vertical stack whose top part is the centred icon and text and whose bottom part is
 * the card of actions. The caller's modifier sets the outer size, and only a transparent
 * background is added to it.
 */
@Composable
fun showError(
    modifier: Modifier = Modifier,
    title: String = "Uh oh!",
    message: String = "We have encounter an error",
    buttonText: String = "Try Again",
    onRetry: () -> Unit = {},
    cancelText: String = "Cancel",
    onCancel: (() -> Unit)? = null,
    helpText: String = "Help",
    onHelp: (() -> Unit)? = null,
    icon: ImageVector = Icons.Rounded.ErrorOutline,
    spaced: Boolean = true,
) {
    Column(
        modifier = modifier.background(color = Transparent),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = CenterHorizontally
    ) {
        // This spacer and the one after the text block take equal weight, so the leftover height
        // splits evenly and the icon, title and message sit midway between the top and the card.
        Spacer(modifier = Modifier.weight(1f))
        Column(
            modifier = Modifier.fillMaxWidth().padding(Spacing.screenPadding()),
            verticalArrangement = Arrangement.spacedBy(Spacing.small()),
            horizontalAlignment = CenterHorizontally
        ) {
            // The icon is always tinted green and fixed at 48dp, whatever vector the caller
            // passes.
            Icon(
                imageVector = icon,
                contentDescription = "close",
                modifier = Modifier.size(48.dp),
                tint = green
            )
            Text(
                text = title,
                color = green,
                fontSize = Spacing.titleFontSize,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6
            )
            Text(
                text = message,
                color = green,
                fontSize = textSizeBody,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        // Only the top corners are rounded, at 30dp, and the bottom corners stay square, so the
        // card reads as a sheet rising from the lower edge.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(30.0.dp, 30.0.dp, 0.0.dp, 0.0.dp),
            // Raised card only when spaced
            elevation = (if (spaced) 8 else 0).dp,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(Spacing.screenPadding()),
                    verticalArrangement = Arrangement.spacedBy(Spacing.small()),
                ) {
                    // Always shown, even when the caller gives no onRetry, since the default is a
                    // no-op lambda.
                    AppButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = buttonText,
                        backgroundColor = green,
                        onClick = onRetry
                    )
                    // The row is emitted only when at least one secondary callback exists, so no
                    // empty row takes part in the column's spacing.
                    if (onCancel != null || onHelp != null) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(Spacing.small())
                        ) {
                            // Each secondary button takes weight 1f: with both present they split
                            // the row's width evenly less one small gap, and with only one it
                            // takes the whole width.
                            if (onCancel != null) {
                                AppButton(
                                    modifier = Modifier.weight(1f),
                                    text = cancelText,
                                    textStyle = MaterialTheme.typography.body1.copy(
                                        color = amber,
                                        fontSize = textSizeBody
                                    ),
                                    contentColor = amber,
                                    backgroundColor = Transparent,
                                    border = Border(1.dp, amber),
                                    loading = false,
                                    contentPadding = PaddingValues(Spacing.small(), Spacing.large),
                                    onClick = onCancel
                                )
                            }
                            // Styled the same as the cancel button; only its label and callback
                            // differ.
                            if (onHelp != null) {
                                AppButton(
                                    modifier = Modifier.weight(1f),
                                    text = helpText,
                                    textStyle = MaterialTheme.typography.body1.copy(
                                        color = amber,
                                        fontSize = textSizeBody
                                    ),
                                    contentColor = amber,
                                    backgroundColor = Transparent,
                                    border = Border(1.dp, amber),
                                    loading = false,
                                    contentPadding = PaddingValues(Spacing.small(), Spacing.large),
                                    onClick = onHelp
                                )
                            }
                        }
                    }
                }
            }
        )
    }
}

/**
 * Passes every parameter to showError unchanged, only swapping in success defaults such as a
 * check-mark icon and an "Ok" label for the primary button, which still uses onRetry as its click
 * handler.
 */
@Composable
fun showSuccess(
    modifier: Modifier = Modifier,
    title: String = "Thanks",
    message: String = "Thanks you for your purchase",
    buttonText: String = "Ok",
    onRetry: () -> Unit = {},
    cancelText: String = "Cancel",
    onCancel: (() -> Unit)? = null,
    helpText: String = "Help",
    onHelp: (() -> Unit)? = null,
    icon: ImageVector = Icons.Rounded.Done,
    spaced: Boolean = true,
) {
    // Arguments go by name, so a parameter added to showError takes its own default here until it
    // is also listed.
    showError(
        modifier = modifier,
        title = title,
        message = message,
        buttonText = buttonText,
        onRetry = onRetry,
        cancelText = cancelText,
        onCancel = onCancel,
        helpText = helpText,
        onHelp = onHelp,
        icon = icon,
        spaced = spaced
    )
}
