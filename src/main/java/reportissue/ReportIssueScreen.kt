/*
 * A vehicle-issue report form driven by ReportViewModel. The view model's stateFlow picks one of
 * three views: a spinner while Loading, a goodbye with an OK button on Success, and the form on
 * Data. The form's inputs live in remembered local state. Each change to the vehicle id restarts a
 * delayed effect that clears the ticks and asks the view model for that vehicle's parts, which
 * come back as Data.parts. Submitting builds a UserReport from the id, the comment and the ticked
 * part keys, and hands it to the view model with the chosen photo Uri.
 */
package reportissue

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.api.model.UserReport
import app.ui.components.AppButton
import app.ui.components.PonyAppBar
import app.ui.components.PonyCheckBox
import co.lorletix.mercury.R
import kotlinx.coroutines.delay
import ui.theme.Spacing
import ui.theme.teal

/** The report type of this screen's reports: a problem with a vehicle, its broken parts, a photo and a comment. */
private const val VEHICLE_REPORT = "vehicle_issue"

/**
 * Report a problem with a vehicle: its id (whose model gives the parts to tick), a photo from the gallery or
 * camera app, a comment; once sent, a confirmation that leaves through [goBack].
 */
@Composable
fun ReportIssueScreen(vm: ReportViewModel, goBack: () -> Unit) {
    // Collecting the flow as state means every new ReportState recomposes the whole screen.
    val state by vm.stateFlow.collectAsState()
    var vehicleId by remember { mutableStateOf("") }
    var comment by remember { mutableStateOf("") }
    var photo by remember { mutableStateOf<Uri?>(null) }
    // These are keys of Data.parts, not part names; the submit handler maps them to names.
    var ticked by remember { mutableStateOf(setOf<String>()) }
    // GetContent gives null when the picker is dismissed, and the check keeps the earlier photo in
    // that case.
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) photo = uri }

    // The parts follow the id typed, once typing pauses.
    LaunchedEffect(vehicleId) {
        // Each change of vehicleId cancels the running effect and starts a new one, so only an id
        // left unchanged for 300 ms reaches loadParts. For example, typing A, B and C quickly
        // loads parts once, for "ABC".
        delay(300)
        // The ticks refer to the previous vehicle's parts, so they are cleared before the new list
        // is requested.
        ticked = emptySet()
        // A blank id requests nothing; any other id is trimmed first.
        if (vehicleId.isNotBlank()) vm.loadParts(vehicleId.trim())
    }

    Column(Modifier.fillMaxSize()) {
        PonyAppBar(title = stringResource(R.string.help_menu_report), navigationAction = goBack)
        // current is a stable local copy of the delegated state, which lets the Data branch
        // smart-cast it and read parts.
        when (val current = state) {
            ReportState.Loading -> Box(Modifier.fillMaxSize()) {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = teal)
            }
            ReportState.Success -> Column(
                Modifier.fillMaxSize().padding(Spacing.contentPadding),
                verticalArrangement = Arrangement.spacedBy(Spacing.medium, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(R.string.help_issue_close_goodbye), color = teal, style = MaterialTheme.typography.h6)
                AppButton(text = stringResource(R.string.generic_ok), onClick = goBack)
            }
            is ReportState.Data -> Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(Spacing.contentPadding),
                verticalArrangement = Arrangement.spacedBy(Spacing.small),
            ) {
                Text(stringResource(R.string.enter_bike_id_instruction), color = teal, style = MaterialTheme.typography.body1)
                TextField(
                    value = vehicleId,
                    onValueChange = { vehicleId = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.enter_bike_id)) },
                    singleLine = true,
                )
                // A null parts map shows no checkboxes. Each entry's map key is what ticked
                // stores.
                current.parts.orEmpty().forEach { (key, part) ->
                    PonyCheckBox(
                        label = part.localizedText,
                        checked = key in ticked,
                        onCheckedChange = { ticked = if (it) ticked + key else ticked - key },
                    )
                }
                // Opens a content picker limited to image MIME types; the chosen Uri lands in
                // photo.
                AppButton(
                    text = stringResource(R.string.camera_take_pic),
                    onClick = { pickPhoto.launch("image/*") },
                )
                TextField(
                    value = comment,
                    onValueChange = { comment = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.further_details)) },
                )
                // The button needs both the view model's flag and a non-blank id. On click the id
                // is trimmed and upper-cased, and a blank comment is sent as null. mapNotNull
                // drops any ticked key missing from the current parts: with ticked {"a","z"} and
                // parts holding only "a", only a's name is sent.
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.help_issue_submit),
                    enabled = vm.isSubmitEnabled && vehicleId.isNotBlank(),
                    onClick = {
                        val parts = current.parts.orEmpty()
                        vm.submitReport(
                            UserReport(
                                type = VEHICLE_REPORT,
                                vehicle_id = vehicleId.trim().uppercase(),
                                comment = comment.ifBlank { null },
                                damaged_parts = ticked.mapNotNull { parts[it]?.name },
                            ),
                            photo,
                        )
                    },
                )
            }
        }
    }
}
