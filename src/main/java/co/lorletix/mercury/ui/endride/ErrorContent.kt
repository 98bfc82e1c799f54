/*
 * Lays out an end-ride error as a centred column: a title, a message, one main button, then text
 * buttons for help and cancel. Every text and callback comes from the caller, which decides what
 * each action does.
 */
package co.lorletix.mercury.ui.endride

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.PonyButton

/** The end-ride screen's error: title, message, its action, help and cancel. */
@Composable
fun ErrorContent(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    ctaText: String,
    onCta: () -> Unit,
    helpText: String,
    onHelp: () -> Unit,
    cancelText: String,
    onCancel: () -> Unit,
) {
    // Padding comes after the caller's modifier, so it sits inside any size or background the
    // caller set, and CenterVertically centres the group in a taller column.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, style = MaterialTheme.typography.h6)
        Text(message)
        // Only the main action uses PonyButton, which sets it apart from the two text buttons.
        PonyButton(text = ctaText, onClick = onCta)
        TextButton(onClick = onHelp) { Text(helpText) }
        TextButton(onClick = onCancel) { Text(cancelText) }
    }
}
