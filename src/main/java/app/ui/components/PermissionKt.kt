/*
 * Shows composable content only once a single runtime permission is granted, using Accompanist's
 * permission state. Permission asks for the permission when it first enters composition and
 * recomposes as the status changes, showing the content when granted and NoPermission when denied.
 * NoPermission is a dimmed full-screen message with one button, which either asks again through
 * its onDismiss callback or opens the app's system settings page, depending on the flag Permission
 * passes in.
 */
package app.ui.components

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.annotation.StringRes

import androidx.compose.ui.platform.LocalContext

import co.lorletix.mercury.R

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState

import ui.theme.Spacing
import ui.theme.green

@ExperimentalPermissionsApi
@Composable
fun Permission(
    permission: String,
    messageRes: Int = R.string.accept_permissions,
    content: @Composable () -> Unit = {},
) {

    // The state is remembered across recompositions, and a change in its status triggers
    // recomposition, so the when below is evaluated again after each answer from the user.
    val permissionState = rememberPermissionState(permission)
    when (val status = permissionState.status) {
        PermissionStatus.Granted -> content()
        is PermissionStatus.Denied -> {
            NoPermission(
                messageRes = messageRes,
                shouldOpenSettings = !status.shouldShowRationale,
                onDismiss = { permissionState.launchPermissionRequest() },
            )
        }
    }

    // Keying on Unit launches the request once when this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        permissionState.launchPermissionRequest()
    }
}

@Composable
fun NoPermission(
    @StringRes messageRes: Int = R.string.accept_permissions,
    shouldOpenSettings: Boolean = false,
    onDismiss: () -> Unit = {},
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .padding(Spacing.screenPadding()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = messageRes),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2,
        )
        Spacer(modifier = Modifier.height(Spacing.screenPadding()))
        PonyButton(
            text = stringResource(id = R.string.got_it),
            backgroundColor = green,
            onClick = {
                if (shouldOpenSettings) {
                    // Without a rationale to show, send the user to the app's system settings page.
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // The "package" scheme with this app's package name points the settings
                        // screen at this app's details page.
                        data = Uri.fromParts("package", context.packageName, null)
                        context.startActivity(this)
                    }
                } else {
                    // With the default onDismiss this does nothing, so callers that want the
                    // button to act must pass a callback.
                    onDismiss()
                }
            },
        )
    }
}
