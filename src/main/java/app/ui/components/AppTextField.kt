/*
 * Wraps Material's TextField as a single-line field with the theme's field background, and passes
 * the caller's value, callbacks and keyboard settings through unchanged.
 */
package app.ui.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import ui.theme.fieldBackground

/** A one-line form field: [placeholder] is its label, [suggestion] the hint shown while it is empty. */
@Composable
fun AppTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    textStyle: TextStyle,
    placeholder: @Composable () -> Unit,
    suggestion: @Composable () -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The names swap here: the caller's placeholder becomes TextField's label, which floats above
    // the text once the field has focus or content, and suggestion becomes TextField's
    // placeholder, which shows only while the field is empty.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        label = placeholder,
        placeholder = suggestion,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(backgroundColor = fieldBackground),
    )
}
