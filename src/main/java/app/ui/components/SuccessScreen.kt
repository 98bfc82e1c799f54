/*
 * Shows a full-screen confirmation: a green icon, title and subtitle centred in the middle, and a
 * full-width bordered button at the bottom that calls onClick. The title, subtitle and button text
 * default to string resources, and the icon defaults to the filled check circle, so a caller can
 * pass only onClick. Both the column and the button sit in one Box, which stacks its children, so
 * a tall enough column would overlap the button.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.ui.unit.dp
import co.lorletix.mercury.R
import androidx.compose.ui.Alignment
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.text.style.TextAlign
import ui.theme.Spacing
import ui.theme.green

/**
 * The text defaults call stringResource, which is itself composable, so they are resolved during
 * composition. onClick defaults to an empty lambda, so the button does nothing unless a handler is
 * passed.
 */
@Composable
public fun SuccessScreen(
    modifier: Modifier = Modifier,
    icon: ImageVector = androidx.compose.material.icons.Icons.Filled.CheckCircle,
    title: String = androidx.compose.ui.res.stringResource(R.string.membership_success_title),
    subtitle: String = androidx.compose.ui.res.stringResource(R.string.membership_success_text),
    buttonText: String = androidx.compose.ui.res.stringResource(
        R.string.generic_ok
    ),
    onClick: () -> Unit = { },
) {
    // contentAlignment is TopStart, but each child sets its own align: Center for the column and
    // BottomCenter for the button. That overrides the Box default for both. In the button
    // modifier, fillMaxWidth comes before padding, so the button is inset by Spacing.medium from
    // each edge and from the bottom. The icon has a null contentDescription, so screen readers
    // announce only the texts.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier.fillMaxSize(),
        content = {
            Column(
                modifier = Modifier.padding(Spacing.medium).align(Alignment.Center),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                content = {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = green,
                        modifier = Modifier.size(48.dp)
                    )
                    Text(
                        text = title,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h6,
                        color = green,
                        fontSize = Spacing.titleFontSize,
                        modifier = Modifier.padding(
                            vertical = Spacing.medium
                        )
                    )
                    Text(
                        text = subtitle,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1,
                        color = green
                    )
                }
            )
            PonyButton(
                onClick = { onClick() },
                text = buttonText,
                contentColor = green,
                backgroundColor = androidx.compose.ui.graphics.Color.White,
                modifier = Modifier.align(
                        Alignment.BottomCenter
                    ).fillMaxWidth().padding(Spacing.medium),
                border = Border(1.dp, green)
            )
        }
    )
}
