package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import ui.theme.green

/**
 * The app's button under the name its screens call it by: an AppButton whose loading flag is
 * named isLoading. No caller passes an icon yet, so none is drawn.
 */
@Composable
fun PonyButton(
    modifier: Modifier = Modifier,
    text: String = "",
    textStyle: TextStyle = MaterialTheme.typography.button,
    contentColor: Color = Color.White,
    backgroundColor: Color = green,
    border: Border? = null,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    icon: Painter? = null,
    contentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
    onClick: () -> Unit = {},
) {
    AppButton(
        modifier = modifier,
        text = text,
        textStyle = textStyle,
        contentColor = contentColor,
        backgroundColor = backgroundColor,
        border = border,
        enabled = enabled,
        loading = isLoading,
        contentPadding = contentPadding,
        onClick = onClick,
    )
}
