/*
 * Draws a checkbox row with an amber Checkbox and, when text is present, a spacer and a teal
 * label. The first overload does the work; the String overload wraps its label in an
 * AnnotatedString and calls the first.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import ui.theme.Spacing
import ui.theme.amber
import ui.theme.teal

/**
 * When onTextClick is null the label is plain Text; otherwise it is ClickableText, so a tap on the
 * label does not toggle the checkbox unless the caller does that in onTextClick.
 */
@Composable
fun PonyCheckBox(
    modifier: Modifier = Modifier,
    text: AnnotatedString? = null,
    checked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    checkboxModifier: Modifier = Modifier,
    onTextClick: ((AnnotatedString, Int) -> Unit)? = null,
) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = checkboxModifier,
            colors = CheckboxDefaults.colors(
                checkedColor = amber,
                uncheckedColor = amber,
                checkmarkColor = Color.White
            )
        )
        // With null text only the checkbox is drawn, with no spacer after it.
        if (text != null) {
            Spacer(Modifier.width(Spacing.medium))
            // weight(1f) gives the label all the width left after the checkbox and spacer, so a
            // long label wraps instead of widening the row.
            val textModifier = Modifier
                .weight(1f).align(Alignment.CenterVertically)
            if (onTextClick == null) {
                Text(
                    text = text,
                    color = teal,
                    modifier = textModifier,
                    style = MaterialTheme.typography.body1
                )
            } else {
                // ClickableText has no color parameter, so teal goes into the style; onClick gets
                // the offset of the tapped character, which is passed with the full text so the
                // caller can look up annotations at that offset.
                ClickableText(
                    text = text,
                    modifier = textModifier,
                    style = MaterialTheme.typography.body1.copy(color = teal),
                    onClick = { onTextClick.invoke(text, it) }
                )
            }
        }
    }
}

@Composable
fun PonyCheckBox(
    modifier: Modifier = Modifier,
    label: String? = null,
    checked: Boolean = false,
    checkboxModifier: Modifier = Modifier,
    onCheckedChange: ((Boolean) -> Unit) = {},
) {
    // A null label gives null text, so no spacer or label is drawn; an empty string still draws
    // the spacer and an empty label. onTextClick is not passed on, so this label is never
    // clickable.
    val text = if (label != null) buildAnnotatedString { append(label) } else null
    PonyCheckBox(
        modifier = modifier,
        text = text,
        checked = checked,
        onCheckedChange = onCheckedChange,
        checkboxModifier = checkboxModifier
    )
}
