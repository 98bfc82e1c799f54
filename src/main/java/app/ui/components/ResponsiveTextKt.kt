/*
 * Shrinks text until its last line fits. It draws a Compose Text with ellipsis overflow, and
 * whenever a layout ends with an ellipsized last line, the remembered font size drops and triggers
 * a new layout. That size is keyed only on text, so changing fontSize alone does not restart it.
 * The caller's onTextLayout still receives every result, including the intermediate ones.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import androidx.compose.ui.graphics.Color

/**
 * By default maxLines is 1, so the text shrinks until it fits on a single line.
 */
@Composable
fun ResponsiveText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    fontSize: TextUnit = style.fontSize,
    textAlign: TextAlign = TextAlign.Center,
    softWrap: Boolean = true,
    maxLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) {
    // Font size used for the text; it is reduced by 10% after every layout whose last line is ellipsized
    var textSize by remember(text) { mutableStateOf(fontSize) }

    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textSize,
        fontStyle = style.fontStyle,
        fontWeight = style.fontWeight,
        fontFamily = style.fontFamily,
        letterSpacing = style.letterSpacing,
        textDecoration = style.textDecoration,
        textAlign = textAlign,
        lineHeight = style.lineHeight,
        overflow = TextOverflow.Ellipsis,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = { textLayoutResult ->
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                // For example, starting from 20.sp, two ellipsized layouts give 18.sp and then
                // 16.2.sp.
                textSize = textSize * 0.9F
            }

            onTextLayout(textLayoutResult)
        },
        style = style
    )
}
