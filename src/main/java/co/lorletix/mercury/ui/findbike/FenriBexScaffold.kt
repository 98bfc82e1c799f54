/*
 * Wraps FenriBexContent in PonyTheme so the wheel screen draws with the app's theme.
 */
package co.lorletix.mercury.ui.findbike

import androidx.compose.runtime.Composable
import ui.theme.PonyTheme

@Composable
internal fun FenriBexScaffold(activity: FindBikesActivity) {
    PonyTheme {
        FenriBexContent(activity)
    }
}
