/*
 * Draws one step of the phone sign-in as a single text field and a Next button, reading the step,
 * error and loading flag from the view model's state. Each tap wraps the typed text in the
 * SubmitData that fits the current step and passes it, with the activity, to submitAuthData. A new
 * step from the view model empties the field, and reaching DONE calls onClose.
 */
package auth

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import auth2.AuthComposables
import auth2.AuthStep
import auth2.PhoneAuthViewModel
import auth2.SubmitData
import auth2.VerificationError
import co.lorletix.mercury.R

/**
 * The sign-in form: one field per step (phone, SMS code, email) and a Next button; [onClose] runs
 * once the view model reaches DONE.
 */
@Composable
fun AuthScreenContainer(viewModel: PhoneAuthViewModel, onClose: () -> Unit) {
    val state by viewModel.state.collectAsState()
    // The activity goes to submitAuthData on every submit, and hosting this composable in a
    // context that is not an Activity makes the cast throw.
    val activity = LocalContext.current as Activity
    // Keyed on the step, so the phone number typed earlier does not carry over into the code
    // field.
    var input by remember(state.step) { mutableStateOf("") }
    // Runs when the step changes, not on every recomposition, so onClose fires once each time the
    // step becomes DONE.
    LaunchedEffect(state.step) { if (state.step == AuthStep.DONE) onClose() }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // ENTER_EMAIL and DONE both fall to the else branch and show the email field.
        val (label, placeholder) = when (state.step) {
            AuthStep.ENTER_PHONE -> AuthComposables.phoneLabel to AuthComposables.phonePlaceholder
            AuthStep.ENTER_CONFIRMATION_CODE -> AuthComposables.codeLabel to AuthComposables.codePlaceholder
            else -> AuthComposables.emailLabel to AuthComposables.emailPlaceholder
        }
        // Each keystroke clears the error, so an old message goes away as soon as the user edits.
        TextField(
            value = input,
            onValueChange = { input = it; viewModel.clearError() },
            modifier = Modifier.fillMaxWidth(),
            label = label,
            placeholder = placeholder,
            singleLine = true
        )
        // Only an invalid phone number gets its own message, and every other error shows the
        // generic one.
        state.error?.let { error ->
            val text = if (error == VerificationError.InvalidPhoneNumber) R.string.generic_error_verify_info else R.string.generic_error
            Text(stringResource(text), color = MaterialTheme.colors.error)
        }
        // While loading, the spinner replaces the button, so this form cannot send a second submit
        // until loading ends.
        if (state.loading) {
            CircularProgressIndicator()
        } else {
            Button(onClick = {
                val data = when (state.step) {
                    AuthStep.ENTER_PHONE -> SubmitData.Phone(input)
                    AuthStep.ENTER_CONFIRMATION_CODE -> SubmitData.Code(input)
                    else -> SubmitData.Email(input)
                }
                viewModel.submitAuthData(activity, data)
            }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.generic_next))
            }
        }
    }
}
