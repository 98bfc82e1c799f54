/*
 * Shows a terms-update screen with a centered title and message, then either a tappable label or,
 * after one tap, web content loaded from linkText, plus an accept button below. The only local
 * state is the expanded flag. A tap on the label sets it, and recomposition then swaps the label
 * for the web content. Accepting is reported to the caller through onAccept.
 */
package ui.cgu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import co.lorletix.mercury.R

import app.ui.components.AppButton
import app.ui.components.Border

import ui.theme.green
import theme.spacingL
import theme.spacingXL
import ui.theme.teal

import web.WebContent

@Composable
fun CguScreen(
    modifier: Modifier = Modifier,
    title: String = "Mis à jour des CGU",
    text: String = "Nous mettons à jour nos CGU, blabla blablabla bla blabla bla  blabla bla blabla bla  blabla bla blabla bla blabla blablabla blablabla blablabla blablabla blablabla blablabla blablabla blablabla blablabla blablabla bla",
    linkText: String = "CGU.com",
    acceptText: String = "Accepter",
    onAccept: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // remember keeps the flag across recompositions but not after the screen leaves the
    // composition, so it starts collapsed each time it enters.
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(start = spacingL, end = spacingL, top = spacingXL),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = title,
            color = green,
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(spacingXL))

        Text(
            text = text,
            color = teal,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(spacingL))

        // Once expanded becomes true, the label that holds the toggle is no longer composed, so
        // the web content stays shown for as long as this composition lives.
        if (expanded) {
            // weight(1f) gives the web content whatever height is left in the Column after the
            // title, message and spacers, rather than its own measured height. linkText is passed
            // unchanged as the url.
            WebContent(
                modifier = Modifier.weight(1f),
                url = linkText
            )
        } else {
            // Tapping the label toggles the expanded terms content
            Text(
                text = stringResource(R.string.generic_cgu),
                modifier = Modifier
                    .clickable { expanded = !expanded }
                    .padding(spacingL),
                color = teal,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                )
            )

            // This fixed gap applies only in the collapsed branch. The expanded branch needs none
            // because the weighted web content already takes the remaining space.
            Spacer(modifier = Modifier.height(92.dp))
        }
    }

    // The Box is emitted as a sibling after the Column, not inside it, so where the button lands
    // depends on the layout that calls CguScreen.
    Box(
        modifier = Modifier
            .padding(
                start = spacingXL,
                end = spacingXL,
                bottom = spacingXL
            )
    ) {
        // The button has a white fill, a 1 dp green border and green text. A click only forwards
        // to onAccept and leaves expanded unchanged.
        AppButton(
            text = acceptText,
            backgroundColor = Color.White,
            contentColor = green,
            border = Border(
                width = 1.dp,
                color = green,
            ),
            onClick = { onAccept() }
        )
    }
}
