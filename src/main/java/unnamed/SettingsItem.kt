package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.teal

/** One row of the settings list: its text, full width; the caller's modifier makes it clickable. */
@Composable
fun SettingsItem(modifier: Modifier = Modifier, text: String) {
    Text(text = text, modifier = modifier.fillMaxWidth(), style = MaterialTheme.typography.body1, color = teal)
}
