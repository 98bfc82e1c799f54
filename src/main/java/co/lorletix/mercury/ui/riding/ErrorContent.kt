/*
 * Renders the full-screen error view, using string resources for a null title, message or retry
 * label, and wiring help and cancel to the riding activity.
 */
package co.lorletix.mercury.ui.riding

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.lorletix.mercury.R
import errorui.showError

@Composable
internal fun ErrorContent(
    title: String?,
    message: String?,
    retry: String?,
    onRetry: () -> Unit,
    activity: RidingActivity,
) {
    // Only the retry forwarder is remembered, keyed on onRetry; the help and back wrappers are
    // rebuilt on every recomposition.
    showError(
        modifier = Modifier.fillMaxSize(),
        errorTitle = title ?: stringResource(R.string.oh_no),
        errorMessage = message ?: stringResource(R.string.generic_error),
        retry = retry ?: stringResource(R.string.generic_retry),
        onRetry = remember(onRetry) { ActionForwarder(onRetry) },
        secondaryActionText = stringResource(R.string.help),
        onSecondaryAction = HelpAction(activity),
        tertiaryActionText = stringResource(R.string.generic_cancel),
        onTertiaryAction = BackAction(activity),
    )
}
