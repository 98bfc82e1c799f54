/*
 * Draws a short labelled icon: a white glyph in a round chip of the tint colour, then a string
 * resource in that same colour.
 */
package components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.green
import ui.theme.spacingExtraSmall
import ui.theme.spacingSmall

/**
 * An icon in a round chip of [tint], followed by the text of [text] in the same colour (the source
 * form of `app.ui.components.IconText`, whose compiled form is left out).
 */
@Composable
fun IconText(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    @StringRes text: Int,
    tint: Color = green,
) {
    // The chip and label are centred vertically with a small gap between them.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(spacingSmall), verticalAlignment = Alignment.CenterVertically) {
        // The null content description leaves the icon to screen readers as decoration; the text
        // carries the meaning. The background is drawn before the padding, so the chip measures 24
        // dp plus the extra-small padding on each side.
        Icon(
            painterResource(icon),
            contentDescription = null,
            modifier = Modifier.background(tint, CircleShape).padding(spacingExtraSmall).size(24.dp),
            tint = Color.White,
        )
        // The label shares the chip's tint, so changing `tint` recolours both.
        Text(stringResource(text), color = tint, style = MaterialTheme.typography.body1)
    }
}
