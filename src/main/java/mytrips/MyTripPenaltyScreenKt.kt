/*
 * Renders a form for contesting a trip penalty and sends the user's input to a view model. The
 * container collects the view model's state and passes its submit, reason-toggle and reset methods
 * down as callbacks, so the inner screen works only with plain state and lambdas. The inner screen
 * keeps the contest text and the note in local Compose state, and it keeps submit disabled until
 * the text is non-empty and exactly one reason is checked. Side effects keyed on state fields show
 * the confirmation and error dialogs and prefill the contest text once the state supplies it.
 */
package mytrips

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import co.lorletix.mercury.R
import co.lorletix.mercury.ui.web.HtmlActivity

import app.extensions.isNotNullOrEmpty

import app.ui.dialog.MessageDialog

import app.ui.components.AppButton
import app.ui.components.PonyCheckBox
import app.ui.components.AppTextField
import app.ui.components.PonyAppBar

import ui.theme.amber
import ui.theme.cyan
import ui.theme.fieldBackground
import ui.theme.gutter
import ui.theme.itemSpacing
import ui.theme.linkTextSize
import ui.theme.teal

@Composable
fun MyTripPenaltyContainerScreen (
    vm: MyTripPenaltyViewModel,
    goBack: () -> Unit,
) {
    // collectAsState subscribes to the view model's state and triggers recomposition on each new
    // value, so the inner screen always receives the latest snapshot.
    val state = vm.state.collectAsState()
    MyTripPenaltyScreen(
        state = state.value,
        contest = vm::submit,
        check = vm::setReasonChecked,
        clear = vm::resetState,
        goBack = goBack
    )
}

@Composable
fun MyTripPenaltyScreen(
    state: MyTripPenaltyViewState,
    contest: (MyTripPenaltySubmitData) -> Unit,
    check: (String, Boolean) -> Unit,
    clear: () -> Unit,
    goBack: () -> Unit
) {
    val context = LocalContext.current

    // The initial value is read only on the first composition, so a contestedText that arrives
    // later does not reach this variable; the prefill effect at the end of the screen covers that
    // case.
    var contestText by remember { mutableStateOf(state.contestedText) }
    // The note lives only in this composable and reaches the view model only through the submit
    // payload.
    var noteText by remember { mutableStateOf("") }

    // This is shared by both text fields: Next on the first field moves focus down, and Done on
    // the note clears focus and closes the keyboard.
    val focusManager = LocalFocusManager.current

    // Submitting needs a text and exactly one selected reason
    val isEnabled = contestText.isNotNullOrEmpty() && state.reasonsList?.count { it.value.checked } == 1

    Column {
        PonyAppBar(navigationAction = goBack, title = stringResource(R.string.my_trips_challenge_penalty_title))

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(gutter),
            verticalArrangement = Arrangement.spacedBy(itemSpacing),
        ) {
            // Each edit updates the local contestText, which also feeds the isEnabled check on the
            // next recomposition.
            AppTextField(
                modifier = Modifier.fillMaxWidth(),
                value = contestText,
                onValueChange = { contestText = it },
                textStyle = MaterialTheme.typography.body1.copy(color = teal),
                placeholder = { MyTripPenaltySingletons.`lambda-1`() },
                suggestion = { MyTripPenaltySingletons.`lambda-2`() },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = {
                    focusManager.moveFocus(
                        FocusDirection.Down
                    )
                })
            )
            Text(
                text = stringResource(R.string.my_trips_challenge_penalty_body),
                color = teal,
                style = MaterialTheme.typography.body1
            )
            // The block is skipped when reasonsList is null or empty. Each entry is destructured
            // into its key and checkbox state, and a toggle reports the key and the new value
            // through check.
            state.reasonsList?.takeIf { it.isNotEmpty() }?.run {
                Column {
                    map { (reason, checkbox) ->
                        PonyCheckBox(
                            modifier = Modifier.height(32.dp),
                            checked = checkbox.checked,
                            onCheckedChange = { check(reason, it) },
                            label = checkbox.label
                        )
                    }
                }
            }
            // The length check rejects any edit that would reach 1000 characters, so the note
            // holds at most 999. For example, pasting text into a 990-character note so that it
            // becomes 1005 characters is dropped completely, and the previous text stays.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 200.dp),
                value = noteText,
                onValueChange = { if (it.length < 1000) noteText = it },
                textStyle = MaterialTheme.typography.body1,
                placeholder = { MyTripPenaltySingletons.`lambda-3`() },
                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    focusManager.clearFocus()
                }),
                shape = RoundedCornerShape(2.dp),
                colors = TextFieldDefaults.textFieldColors(
                    textColor = teal,
                    backgroundColor = fieldBackground,
                    focusedIndicatorColor = fieldBackground,
                    unfocusedIndicatorColor = fieldBackground
                )
            )
            // Passing a fresh interaction source with a null indication makes the whole row
            // clickable without a press ripple. A click opens HtmlActivity with the parking-rules
            // title and a URL taken from string resources.
            Row(
                modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null)
                {
                    HtmlActivity.start(
                        context = context,
                        title = context.getString(R.string.parking_rules),
                        url = context.getString(R.string.zone_more_info_url)
                    )
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.parking_rules),
                    color = amber,
                    fontSize = linkTextSize,
                    style = MaterialTheme.typography.body1
                )
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = null,
                    tint = amber
                )

            }


            Spacer(modifier = Modifier.weight(1f))

            // The payload carries only the two texts. The checked reason is not included, because
            // the view model already received it through check.
            AppButton(
                text = stringResource(R.string.generic_submit),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = gutter),
                backgroundColor = cyan,
                enabled = isEnabled,
                loading = state.loading,
                onClick = {
                    contest(MyTripPenaltySubmitData(contestText, noteText))
                }
            )
        }
    }

    // The effect restarts whenever confirmDialog changes, but it shows the dialog only when the
    // flag is true. Dismissing the dialog navigates back.
    LaunchedEffect(state.confirmDialog) {
        if (state.confirmDialog) {
            MessageDialog(context, R.string.my_trips_challenge_penalty_confirmation_dialog_body)
                .setMessage(
                    context.getString(R.string.my_trips_challenge_penalty_confirmation_dialog_title),
                    context.getString(R.string.my_trips_challenge_penalty_confirmation_dialog_body),
                    context.getString(R.string.generic_ok)
                )
                .onDismiss { goBack() }
                .show()
        }
    }
    // The effect restarts whenever the error value changes. A null error shows nothing, and a
    // non-null error supplies the title and message. Dismissing calls clear, which the container
    // wires to resetState.
    LaunchedEffect(state.error) {
        state.error?.run {
            MessageDialog(context, R.string.generic_error_retry)
                .setError(title, message)
                .onDismiss { clear() }
                .show()
        }
    }

    // Prefill the text once the state provides it, unless the user already typed something
    LaunchedEffect(state.contestedText) {
        // The check keeps the user's own input. For example, if the user has already typed "abc",
        // a contestedText that arrives later is ignored.
        if (state.contestedText.isNotEmpty() && contestText.isEmpty()) {
            contestText = state.contestedText
        }
    }
}
