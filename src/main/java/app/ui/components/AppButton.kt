/*
 * Draws a themed, clickable pill button that shows either centered text or a progress spinner. The
 * caller's flags pick the colors, the border stroke, a minimum height and whether clicks go
 * through. Everything is worked out again from the parameters on each recomposition, and only the
 * click wrapper is remembered.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.ButtonTextSize
import app.ui.theme.Green500

/**
 * When loading, the button stays enabled and keeps its enabled colors, but a spinner replaces the
 * text.
 */
@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    text: String = "",
    textStyle: TextStyle = MaterialTheme.typography.button.copy(fontSize = ButtonTextSize),
    contentColor: Color = Color.White,
    backgroundColor: Color = Green500,
    shape: Shape = RoundedCornerShape(50),
    border: Border? = null,
    enabled: Boolean = true,
    applyMinHeight: Boolean = true,
    loading: Boolean = false,
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    contentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
    onClick: () -> Unit = {},
) {
    // A 54.dp minimum height is added after the caller's modifier, so short content still gives a
    // tall button.
    val heightModifier = if (applyMinHeight) Modifier.defaultMinSize(minHeight = 54.dp) else Modifier
    // A border switches the button to outlined colors.
    val colors = if (border == null) {
        // When disabled, a filled button fades its background to 20% alpha and its content to 80%.
        ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            disabledBackgroundColor = backgroundColor.copy(alpha = 0.2f),
            disabledContentColor = contentColor.copy(alpha = 0.8f),
        )
    } else {
        // When disabled, an outlined button fades only its content, to 20% alpha.
        ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            disabledContentColor = contentColor.copy(alpha = 0.2f),
        )
    }
    // A null border gives no stroke. Otherwise the stroke color follows enabled, so a disabled
    // button draws disabledColor.
    val borderStroke = border?.let { BorderStroke(it.width, if (enabled) it.color else it.disabledColor) }
    // Clicks are ignored while loading.
    val handleClick = remember(onClick, loading) { { if (!loading) onClick() } }
    Button(
        onClick = handleClick,
        modifier = modifier.then(heightModifier),
        enabled = enabled,
        elevation = elevation,
        shape = shape,
        border = borderStroke,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        if (loading) {
            // The spinner is drawn in contentColor at full alpha, even when the button is
            // disabled.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
                color = contentColor,
            )
        } else {
            // The text color repeats the disabled alphas set above: white content becomes 0.8
            // alpha when filled and 0.2 alpha when outlined.
            ResponsiveText(
                text,
                Modifier.align(Alignment.CenterVertically),
                if (!enabled) contentColor.copy(alpha = if (border != null) 0.2f else 0.8f) else contentColor,
                textStyle,
                textAlign = TextAlign.Center,
            )
        }
    }
}
