/*
 * Draws a top app bar with a green back arrow on the left, a single-line centered title, and an
 * empty slot on the right. The bar's content padding is zero, so the icon's square area and the
 * right-hand spacer can both reach the bar's full height. The title takes whatever width the two
 * squares leave.
 */
package app.ui.components

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack

import androidx.compose.runtime.Composable

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.clickable

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import ui.theme.Spacing
import ui.theme.appBarBackground
import ui.theme.green

@Composable
fun PonyAppBar(
    title: String = "Title",
    backgroundColor: Color = appBarBackground,
    contentColor: Color = Color.White,
    navigationAction: () -> Unit = {},
) {
    TopAppBar(
        backgroundColor = backgroundColor,
        contentPadding = PaddingValues(0.dp)
    ) {
        // fillMaxHeight followed by aspectRatio(1f) makes the icon a square as tall as the bar.
        // Because clickable comes before the padding, the whole square responds to taps, not just
        // the drawn arrow.
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = null,
            modifier = Modifier
                .clickable { navigationAction() }
                .fillMaxHeight()
                .aspectRatio(1f)
                .padding(Spacing.iconPadding),
            tint = green
        )
        // weight(1f) gives the title all the width the two squares leave; a title longer than that
        // is cut to one line ending in an ellipsis.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = contentColor,
            fontSize = Spacing.titleFontSize,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h2,
        )

        // Mirrors the navigation icon's width so the title stays centered.
        Spacer(modifier = Modifier.fillMaxHeight().aspectRatio(1f))
    }
}
