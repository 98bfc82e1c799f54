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
import ui.theme.getAmber
import ui.theme.getTeal

@Composable
fun PonyMenuItemWithButton(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    btnText: String,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Both children take weights, so the width left after the spacer is split 1 : 0.9. For
        // example, 190dp becomes 100dp for the text and 90dp for the button.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                fontSize = Spacing.titleSize(),
                color = getTeal(),
                style = MaterialTheme.typography.subtitle1
            )
            // With no subtitle, the column holds only the title.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    fontSize = Spacing.subtitleSize(),
                    color = getTeal(),
                    style = MaterialTheme.typography.body1
                )
            }
        }
        Spacer(Modifier.width(Spacing.small()))
        // The button here never shows a loading state or an icon.
        PonyButton(
            modifier = Modifier.weight(0.9f),
            text = btnText,
            onClick = { onClick() },
            border = Border(1.dp, getAmber()),
            textStyle = MaterialTheme.typography.body1,
            disabledColor = Color.g(),
            color = getAmber(),
            isLoading = false,
            icon = null,
        )
    }
}
