/*
 * Shows a scrolling form that collects a user's missing personal, company and address details and
 * sends them to the view model as an Address. MissingInfoScreenContainer collects the view model's
 * state, renders MissingInfoScreen with vm::submitAddress as its submit callback, calls goBack
 * once the state reports it is finished, and opens an error dialog whose callback or dismissal
 * reloads the user. MissingInfoScreen keeps every field as local remembered state seeded from
 * state.user, derives whether submission is allowed from simple length and format checks, and
 * switches between a private layout (birth date) and a professional layout (company name plus
 * SIRET or VAT number).
 */
package app.missinginfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.lorletix.mercury.R
import co.lorletix.mercury.data.user.model.Address
import errors.ErrorMapper
import app.extensions.blankToNull
import app.extensions.isValidEmail
import app.format.dayMonthYearFormat
import app.format.isParseableDate
import app.format.isoDateFormat
import app.format.reformatDate
import app.ui.components.Border
import app.ui.components.AppButton
import app.ui.components.PonyCheckBox
import androidx.compose.material.TextField
import app.ui.dialog.GenericDialog
import ui.theme.colorAccent
import ui.theme.grey
import ui.theme.Spacing
import ui.theme.spacingLarge
import ui.theme.spacingMedium

/**
 * Connects the view model to the stateless screen and turns state flags into one-off side effects:
 * navigation and the error dialog.
 */
@Composable
fun MissingInfoScreenContainer(vm: MissingInfoViewModel, goBack: () -> Unit) {
    // collectAsState makes every new state emission recompose this container and the screen below
    // it.
    val state by vm.state.collectAsState()
    val context = LocalContext.current

    MissingInfoScreen(state, vm::submitAddress)
    // The effect restarts only when isFinished changes value, and goBack runs only when the new
    // value is true, so it fires once per false-to-true transition rather than on every
    // recomposition.
    LaunchedEffect(state.isFinished) {
        if (state.isFinished) {
            goBack()
        }
    }
    // Keyed on the error value itself, so a new error opens a new dialog, while recompositions
    // that carry the same error do not open another one.
    LaunchedEffect(state.error) {
        if (state.error != null) {
            // The !! is backed by the null check just above; ErrorMapper.map can yield null, in
            // which case the title and message are passed on as null.
            val apiError = ErrorMapper.map(state.error!!)
            // Both the dialog's error callback and its dismissal call vm.loadUser, so any way of
            // leaving the dialog asks the view model to fetch the user again.
            GenericDialog(context)
                .showError(apiError?.title, apiError?.message) {
                    vm.loadUser()
                }
                .setDismissCallback { vm.loadUser() }
                .show()
        }
    }
}

/**
 * Holds no view-model reference; it only reads state and hands a built Address to submit, which
 * keeps it usable with any state and callback.
 */
@Composable
fun MissingInfoScreen(state: MissingInfoViewState, submit: (Address) -> Unit) {
    val model = state.user

    // Keying remember on the model's value resets the field whenever that value changes, for
    // example when a loaded user replaces a null one; a null model gives false here.
    var isProfessional: Boolean by remember(key1 = model?.is_professional) {
        mutableStateOf(model?.is_professional ?: false)
    }
    // Each text field follows the same pattern: it is seeded from the model's value or an empty
    // string, and local edits survive recomposition until that model value changes.
    var firstName: String by remember(key1 = model?.first_name) { mutableStateOf(model?.first_name ?: "") }
    var lastName: String by remember(key1 = model?.last_name) { mutableStateOf(model?.last_name ?: "") }
    var companyName: String by remember(key1 = model?.company_name) { mutableStateOf(model?.company_name ?: "") }
    var email: String by remember(key1 = model?.email) { mutableStateOf(model?.email ?: "") }
    var address: String by remember(key1 = model?.address) { mutableStateOf(model?.address ?: "") }
    var addressLine2: String by remember(key1 = model?.address_line2) { mutableStateOf(model?.address_line2 ?: "") }
    // The stored birth date is converted from isoDateFormat to dayMonthYearFormat for display; on
    // submit the typed text goes back through reformatDate with its default formats.
    var birthDate: String by remember(key1 = model?.birth_date) {
        mutableStateOf(model?.birth_date?.let {
            reformatDate(
                it,
                isoDateFormat,
                dayMonthYearFormat
            )
        } ?: "")
    }
    var city: String by remember(key1 = model?.city) { mutableStateOf(model?.city ?: "") }
    var postCode: String by remember(key1 = model?.post_code) { mutableStateOf(model?.post_code ?: "") }
    var country: String by remember(key1 = model?.country) { mutableStateOf(model?.country ?: "") }
    var vatNumber: String by remember(key1 = model?.vat_number) { mutableStateOf(model?.vat_number ?: "") }
    var siret: String by remember(key1 = model?.siret) { mutableStateOf(model?.siret ?: "") }
    // Starts on the VAT number field when the user already has one
    var vatCollection: Boolean by remember(key1 = model?.vat_number) { mutableStateOf(vatNumber.length > 2) }
    // Because && binds tighter than ||, this reads as company name longer than 2 and either (SIRET
    // longer than 2 while SIRET mode is on) or (VAT longer than 2 while VAT mode is on). With
    // companyName "Acme" and vatCollection false, siret "12" gives false and "123" gives true.
    val showSiretOrVat = companyName.length > 2 && (siret.length > 2 && !vatCollection || vatNumber.length > 2 && vatCollection)
    val canSubmit = firstName.length > 2 &&
            lastName.length > 2 &&
            email.isValidEmail() &&
            address.length > 2 &&
            city.length > 2 &&
            postCode.length > 2 &&
            country.length > 2 &&
            (
                    (!isProfessional && isParseableDate(birthDate)) ||
                            (isProfessional && showSiretOrVat)
                    )

    // Vertical scrolling lets the long form stay reachable on small screens or when the keyboard
    // covers part of it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(Spacing.screenPadding()),
        verticalArrangement = Arrangement.spacedBy(spacingMedium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.aap_missing_info_title),
            color = grey,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )
        // spacedBy also adds its gap around the Spacer, so the title and body end up three times
        // spacingMedium apart.
        Spacer(modifier = Modifier.height(spacingMedium))
        Text(
            text = stringResource(id = R.string.aap_missing_info_body),
            color = grey,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
        Spacer(modifier = Modifier.height(spacingMedium))

        // Switching modes only changes which fields are shown; text already typed into the hidden
        // fields is kept and returns if the user switches back.
        PonyCheckBox(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(id = R.string.aap_missing_info_is_professional),
            checked = isProfessional,
            checkboxModifier = Modifier.size(32.dp),
            onCheckedChange = { isProfessional = it }
        )
        // Disabling the fields while state.isLoading is true prevents edits during a load or
        // submission. Every field combines singleLine = false with a Next or Done IME action.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = firstName,
            onValueChange = { firstName = it },
            enabled = !state.isLoading,
            textStyle = MaterialTheme.typography.body1.copy(color = grey),
            label = { Text(text = stringResource(id = R.string.generic_first_name)) },
            placeholder = { Text(text = stringResource(id = R.string.generic_jolly)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            singleLine = false
        )
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = lastName,
            onValueChange = { lastName = it },
            enabled = !state.isLoading,
            textStyle = MaterialTheme.typography.body1.copy(color = grey),
            label = { Text(text = stringResource(id = R.string.generic_last_name)) },
            placeholder = { Text(text = stringResource(id = R.string.generic_jumper)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            singleLine = false
        )
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = email,
            onValueChange = { email = it },
            enabled = !state.isLoading,
            textStyle = MaterialTheme.typography.body1.copy(color = grey),
            label = { Text(text = stringResource(id = R.string.generic_email)) },
            placeholder = { Text(text = stringResource(id = R.string.generic_email_dummy)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            singleLine = false
        )
        // The birth date and the company name occupy the same slot: professionals enter a company
        // name, everyone else enters a birth date.
        if (isProfessional) {
            TextField(
                modifier = Modifier.fillMaxWidth(),
                value = companyName,
                onValueChange = { companyName = it },
                enabled = !state.isLoading,
                textStyle = MaterialTheme.typography.body1.copy(color = grey),
                label = { Text(text = stringResource(id = R.string.generic_company_name)) },
                placeholder = { Text(text = stringResource(id = R.string.generic_company_name_dummy)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                singleLine = false
            )
        } else {
            TextField(
                modifier = Modifier.fillMaxWidth(),
                value = birthDate,
                onValueChange = { birthDate = it },
                enabled = !state.isLoading,
                textStyle = MaterialTheme.typography.body1.copy(color = grey),
                label = { Text(text = stringResource(id = R.string.generic_birth_date)) },
                placeholder = { Text(text = stringResource(id = R.string.generic_birth_date_example)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                singleLine = false
            )
        }
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = address,
            onValueChange = { address = it },
            enabled = !state.isLoading,
            textStyle = MaterialTheme.typography.body1.copy(color = grey),
            label = { Text(text = stringResource(id = R.string.generic_address_line_1)) },
            placeholder = { Text(text = stringResource(id = R.string.generic_address_line_1_dummy)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            singleLine = false
        )
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = addressLine2,
            onValueChange = { addressLine2 = it },
            enabled = !state.isLoading,
            textStyle = MaterialTheme.typography.body1.copy(color = grey),
            label = { Text(text = stringResource(id = R.string.generic_address_line_2)) },
            placeholder = { Text(text = stringResource(id = R.string.generic_address_line_2_dummy)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            singleLine = false
        )
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = postCode,
            onValueChange = { postCode = it },
            enabled = !state.isLoading,
            textStyle = MaterialTheme.typography.body1.copy(color = grey),
            label = { Text(text = stringResource(id = R.string.generic_post_code)) },
            placeholder = { Text(text = stringResource(id = R.string.generic_post_code_dummy)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            singleLine = false
        )
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = city,
            onValueChange = { city = it },
            enabled = !state.isLoading,
            textStyle = MaterialTheme.typography.body1.copy(color = grey),
            label = { Text(text = stringResource(id = R.string.generic_city)) },
            placeholder = { Text(text = stringResource(id = R.string.generic_city_dummy)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            singleLine = false
        )
        // For private users country is the last field, so the action is Done; professionals still
        // have the SIRET or VAT field after it, so it is Next.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = country,
            onValueChange = { country = it },
            enabled = !state.isLoading,
            textStyle = MaterialTheme.typography.body1.copy(color = grey),
            label = { Text(text = stringResource(id = R.string.generic_country)) },
            placeholder = { Text(text = stringResource(id = R.string.generic_country_dummy)) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = if (!isProfessional) ImeAction.Done else ImeAction.Next
            ),
            singleLine = false
        )
        // A single TextField serves both identifiers: the checkbox decides whether it reads and
        // writes vatNumber or siret, so toggling shows the other stored value without clearing
        // either one.
        if (isProfessional) {
            PonyCheckBox(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(id = R.string.aap_missing_info_vat_collection),
                checked = vatCollection,
                checkboxModifier = Modifier.size(32.dp),
                onCheckedChange = { vatCollection = it }
            )
            TextField(
                modifier = Modifier.fillMaxWidth(),
                value = if (vatCollection) vatNumber else siret,
                onValueChange = { if (vatCollection) vatNumber = it else siret = it },
                enabled = !state.isLoading,
                textStyle = MaterialTheme.typography.body1.copy(color = grey),
                label = {
                    Text(
                        text = stringResource(id = if (vatCollection) R.string.aap_missing_info_vat_number else R.string.aap_missing_info_siret),
                        style = MaterialTheme.typography.body1.copy(color = grey, fontSize = Spacing.labelFontSize())
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                singleLine = false
            )
        }
        // The button is enabled only by canSubmit, and state.isLoading drives its loading display.
        // On click, address_line2 and company_name are sent as null when blank. company_name is
        // sent whenever it is not blank, even for private users. birth_date is sent only for
        // private users and is_professional only as true or null, never false. siret is sent for
        // every professional, even in VAT mode, while vat_number is sent only for professionals in
        // VAT mode.
        AppButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacingLarge),
            text = stringResource(id = R.string.generic_submit).uppercase(),
            backgroundColor = colorAccent,
            contentColor = Color.White,
            border = Border(1.dp, colorAccent),
            enabled = canSubmit,
            loading = state.isLoading,
            onClick = {
                submit(
                    Address(
                        address = address,
                        address_line2 = addressLine2.blankToNull(),
                        birth_date = if (!isProfessional) reformatDate(birthDate) else null,
                        city = city,
                        company_name = companyName.blankToNull(),
                        country = country,
                        email = email,
                        first_name = firstName,
                        is_professional = if (isProfessional) true else null,
                        last_name = lastName,
                        post_code = postCode,
                        siret = if (isProfessional) siret else null,
                        vat_number = if (isProfessional && vatCollection) vatNumber else null
                    )
                )
            }
        )
    }
}
