/*
 * Draws the pass-upload flow from the view model's state. Loading and error take priority over the
 * stage, and then each UploadStage picks what the column shows. The pass type chosen in the list
 * is kept in local saveable state and added to the form's submission, because the view model is
 * only told to advance. The retry, next and submit buttons all call back into the view model, and
 * its state updates recompose the screen.
 */
package passupload

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import app.extensions.blankToNull
import app.ui.components.AppButton
import app.ui.components.PonyAppBar
import co.lorletix.mercury.R
import documents.DocumentSubmitData
import documents.MyDocumentsState
import documents.PassUploadViewModel
import documents.UploadStage
import ui.theme.Spacing
import ui.theme.teal

/**
 * The transport passes of the user: the passes the region accepts with the ones already sent, then
 * for the chosen pass the scan step, the form (holder, card number, birth date, photo) and the
 * result. [onBackPressed] is the app bar's back, which the activity shares with system back.
 */
@Composable
fun MyDocumentsScreenContainer(viewModel: PassUploadViewModel, onBackPressed: () -> Unit) {
    // Collecting the StateFlow makes every state change recompose this screen.
    val state by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the chosen type across configuration changes. It stays null until a
    // pass is picked; if it is still null at submit time, orEmpty sends an empty type.
    var passType by rememberSaveable { mutableStateOf<String?>(null) }
    Column {
        PonyAppBar(title = stringResource(R.string.transport_pass_your_documents_title), navigationAction = onBackPressed)
        Column(
            modifier = Modifier.fillMaxWidth().padding(Spacing.m),
            verticalArrangement = Arrangement.spacedBy(Spacing.m),
        ) {
            // The order of the branches matters. A load in progress hides everything; after that
            // comes an error with retry, and only then does the stage decide. So when loading is
            // true and an error is set, only the spinner shows.
            when {
                state.loading -> CircularProgressIndicator()
                state.error != null -> {
                    Text(text = stringResource(R.string.generic_error), color = teal)
                    // Retry reloads through the view model. This branch keeps showing for as long
                    // as the state holds an error.
                    AppButton(text = stringResource(R.string.generic_retry), onClick = viewModel::loadDocuments)
                }
                // Picking a pass stores its type before advancing, so the form later knows which
                // pass it belongs to.
                state.stage == UploadStage.IDLE -> PassList(state) { type ->
                    passType = type
                    viewModel.advanceScanStep()
                }
                // The scan step shows only instructions; next asks the view model to advance
                // again.
                state.stage == UploadStage.SCAN -> {
                    Text(text = stringResource(R.string.transport_pass_your_documents_body), color = teal)
                    AppButton(text = stringResource(R.string.generic_next), onClick = viewModel::advanceScanStep)
                }
                // The form's four values plus the remembered pass type make up the submission.
                state.stage == UploadStage.ADD -> PassForm { name, picture, cardNumber, birthDate ->
                    viewModel.uploadDocument(DocumentSubmitData(name, picture, cardNumber, birthDate, passType.orEmpty()))
                }
                // Next on the result calls the same advance method; which stage follows is decided
                // by the view model.
                state.stage == UploadStage.SUCCESS -> {
                    Text(text = stringResource(R.string.generic_success), color = teal)
                    AppButton(text = stringResource(R.string.generic_next), onClick = viewModel::advanceScanStep)
                }
            }
        }
    }
}

/** One row per pass the region accepts: its name, and the holder of the pass already sent. */
@Composable
private fun PassList(state: MyDocumentsState, onAdd: (String) -> Unit) {
    // The language of Compose's current locale picks the pass's localized name. If that language
    // is missing it falls back to the "en" entry, and then to the type key itself.
    val language = Locale.current.language
    state.availableDocuments.forEach { (type, pass) ->
        val name = pass.name?.let { it[language] ?: it["en"] } ?: type
        // A pass already in documents shows its holder's name instead of the add button, so a type
        // that has been sent cannot be added again from this list.
        val sent = state.documents[type]
        Text(text = name, color = teal, style = MaterialTheme.typography.h6)
        if (sent != null) {
            Text(text = sent.name.orEmpty(), color = teal)
        } else {
            AppButton(text = name, onClick = { onAdd(type) })
        }
    }
}

/** The pass form; the photo comes from the picker, and sending needs a holder and a photo. */
@Composable
private fun PassForm(submit: (String, Uri, String?, String?) -> Unit) {
    // The three text fields survive configuration changes through rememberSaveable. The picked
    // photo uses plain remember, so it is lost when the activity is recreated.
    var name by rememberSaveable { mutableStateOf("") }
    var cardNumber by rememberSaveable { mutableStateOf("") }
    var birthDate by rememberSaveable { mutableStateOf("") }
    var picture by remember { mutableStateOf<Uri?>(null) }
    // Cancelling the picker returns null, which leaves any earlier photo in place.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { picture = it } }
    OutlinedTextField(
        value = name, onValueChange = { name = it }, modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.transport_pass_txiktxak_card_holder_label)) },
    )
    OutlinedTextField(
        value = cardNumber, onValueChange = { cardNumber = it }, modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.transport_pass_txiktxak_card_number_label)) },
    )
    OutlinedTextField(
        value = birthDate, onValueChange = { birthDate = it }, modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.transport_pass_your_documents_birth_date_label)) },
        placeholder = { Text(stringResource(R.string.generic_birth_date_example)) },
    )
    // Asks the system content picker for any image type.
    AppButton(text = stringResource(R.string.camera_take_pic), onClick = { picker.launch("image/*") })
    // Copied into a local val because the delegated var cannot be smart-cast in the null checks
    // below.
    val photo = picture
    // Enabled only when there is a non-blank holder and a photo. The holder is trimmed before
    // sending, and the optional card number and birth date go through blankToNull.
    AppButton(
        text = stringResource(R.string.generic_next),
        enabled = name.isNotBlank() && photo != null,
        onClick = { photo?.let { submit(name.trim(), it, cardNumber.blankToNull(), birthDate.blankToNull()) } },
    )
}
