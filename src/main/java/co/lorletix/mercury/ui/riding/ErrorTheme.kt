/*
 * Wraps ErrorContent in AppTheme, passing every argument through unchanged, so the error screen is
 * drawn with the app's theme.
 */
package co.lorletix.mercury.ui.riding

import androidx.compose.runtime.Composable
import theme.AppTheme

@Composable
internal fun ErrorTheme(
    title: String?,
    message: String?,
    retry: String?,
    onRetry: () -> Unit,
    activity: RidingActivity,
) {
    AppTheme {
        ErrorContent(
            title = title,
            message = message,
            retry = retry,
            onRetry = onRetry,
            activity = activity,
        )
    }
}
