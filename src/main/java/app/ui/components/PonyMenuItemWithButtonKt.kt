/*
 * Lays out one menu row: a title with an optional subtitle, stacked on the left, and an outlined
 * amber button on the right. The text column and the button share the width left after a small
 * spacer by weight, so the button's width does not depend on how long the text is.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.Spacing
import ui.theme.amber
import ui.theme.teal

@Composable
fun PonyMenuItemWithButton(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    buttonText: String,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weights 1f and 0.9f split the leftover width 10:9; for example, with 190dp left, the
        // column gets 100dp and the button gets 90dp.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                fontSize = Spacing.titleSize(),
                color = teal,
                style = MaterialTheme.typography.subtitle1
            )
            // A null subtitle leaves only the title, which is still centered vertically against
            // the button by the Row's alignment.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    fontSize = Spacing.subtitleSize(),
                    color = teal,
                    style = MaterialTheme.typography.body1
                )
            }
        }
        Spacer(Modifier.width(Spacing.small()))
        // White background with amber border and amber text gives the outlined look; loading is
        // fixed at false, so this button never shows a loading state.
        AppButton(
            modifier = Modifier.weight(0.9f),
            text = buttonText,
            onClick = { onClick() },
            border = Border(1.dp, amber),
            textStyle = MaterialTheme.typography.body1,
            backgroundColor = Color.White,
            contentColor = amber,
            loading = false,
        )
    }
}
