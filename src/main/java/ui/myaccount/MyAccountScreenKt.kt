/*
 * Shows the account menu as a top app bar over a scrolling list of rows, each with a title, an
 * optional subtitle and a button. MyAccountScreenContainer collects the view model's state and
 * passes each new value to MyAccountScreen, which reads it as it composes. Most row clicks check
 * state.loggedIn: a signed-in user gets the row's own activity and anyone else gets AuthActivity.
 * The transport-pass documents row and the deposit row appear only when their state fields allow
 * it.
 */
package ui.myaccount

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.LocaleList
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.account.AccountDetailsActivity
import co.lorletix.mercury.ui.auth.AuthActivity
import co.lorletix.mercury.ui.documents.MyDocumentsActivity
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity
import co.lorletix.mercury.ui.pelvovo.PelvoVoActivity
import co.lorletix.mercury.ui.selvetia.ManagePaymentMethodsActivity
import co.lorletix.mercury.ui.mytrips.MyTripsActivity
import co.lorletix.mercury.ui.plans.PlansActivity
import co.lorletix.mercury.ui.settings.SettingsActivity
import app.ui.components.PonyAppBar
import app.ui.components.PonyMenuItemWithButton
import app.extensions.defaultIntentConfig
import app.format.formatBalance
import ui.theme.PonyTheme as AppTheme
import ui.theme.Spacing

/**
 * Called with no arguments, it renders the defaults of MyAccountState() and a no-op navigation
 * action. It has no state of its own, so every label, subtitle and visible row follows from the
 * state passed in.
 */
@Composable
fun MyAccountScreen(
    state: MyAccountState = MyAccountState(),
    action: () -> Unit = {}
) = Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // LocalContext can only be read while composing, not inside an onClick lambda, so it is
    // captured here and used later by every click handler.
    val context = LocalContext.current
    // The app bar's navigation action is the caller's action lambda.
    PonyAppBar(
        title = stringResource(R.string.my_account_title), navigationAction = action
    )
    // The top padding uses itemSpacing rather than screenPadding, so the gap under the app bar
    // matches the gap between rows.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            start = Spacing.screenPadding(),
            top = Spacing.itemSpacing(),
            end = Spacing.screenPadding(),
            bottom = Spacing.screenPadding()
        ),
        verticalArrangement = Arrangement.spacedBy(
            space = Spacing.itemSpacing()
        )
    ) {
        item {
            PonyMenuItemWithButton(
                title = stringResource(R.string.settings_account_details),
                buttonText = stringResource(R.string.generic_details),
                onClick = {
                    val intent = if (state.loggedIn) Intent(
                        context, AccountDetailsActivity::class.java
                    )
                    else
                        Intent(context, AuthActivity::class.java)

                    defaultIntentConfig(intent)
                    context.startActivity(intent)
                })
        }

        item { Divider() }

        item {
            PonyMenuItemWithButton(
                title = stringResource(R.string.manage_payment_methods),
                // Last four card digits if known, else a label for the payment method type
                subtitle = state.paymentMethod?.let {
                    // When paymentMethod is non-null, paymentMethodType is ignored. When both are
                    // null, the row has no subtitle.
                    stringResource(R.string.credit_card_number_last4, it)
                } ?: state.paymentMethodType?.let {
                    // Unknown type strings are shown raw with the first letter upper-cased for the
                    // current locale, so "paypal" shows as "Paypal".
                    if (it == "card") stringResource(R.string.payment_method_card)
                    else if (it == "google_pay") stringResource(R.string.google_pay)
                    else it.capitalize(LocaleList.current)
                },
                buttonText = stringResource(R.string.generic_edit),
                onClick = {
                    if (state.loggedIn) ManagePaymentMethodsActivity.start(context, "Settings")
                    else {
                        // This row differs from the others: when logged in it calls
                        // ManagePaymentMethodsActivity.start instead of building an Intent, so the
                        // Intent here exists only for the sign-in path.
                        val intent = Intent(context, AuthActivity::class.java)
                        defaultIntentConfig(intent)
                        context.startActivity(intent)
                    }
                })
        }

        // Each divider comes before the row it separates, so an optional row brings its own
        // leading divider. With neither optional row, there are six rows and five dividers. With
        // both, there are eight rows and seven dividers.
        item { Divider() }

        // The subtitle is shown as given by the state, with no formatting.
        item {
            PonyMenuItemWithButton(
                title = stringResource(R.string.membership), subtitle = state.membership,
                buttonText = stringResource(R.string.generic_details),
                onClick = {
                    val intent = if (state.loggedIn) Intent(
                        context, PlansActivity::class.java
                    )
                    else
                        Intent(context, AuthActivity::class.java)

                    defaultIntentConfig(intent)
                    context.startActivity(intent)
                })
        }

        item { Divider() }

        item {
            PonyMenuItemWithButton(
                title = stringResource(R.string.my_trips),
                buttonText = stringResource(R.string.generic_details),
                onClick = {
                    val intent = if (state.loggedIn) Intent(
                        context, MyTripsActivity::class.java
                    )
                    else
                        Intent(context, AuthActivity::class.java)

                    defaultIntentConfig(intent)
                    context.startActivity(intent)
                })
        }

        // This is a plain Kotlin if inside the LazyColumn builder. The divider and row are added
        // only when the flag is true, and this is checked again each time the screen recomposes.
        if (state.transportPassEnabled) {
            item { Divider() }
            item {
                PonyMenuItemWithButton(
                    title = stringResource(R.string.transport_pass_your_documents_title),
                    buttonText = stringResource(R.string.generic_details),
                    onClick = {
                        val intent = if (state.loggedIn) Intent(
                            context, MyDocumentsActivity::class.java
                        )
                        else
                            Intent(context, AuthActivity::class.java)

                        defaultIntentConfig(intent)
                        context.startActivity(intent)
                    })
            }
        }

        // This divider is always added, because the balance row that follows is unconditional.
        item { Divider() }

        // The balance is passed through formatBalance before display, and the deposit row uses the
        // same formatter.
        item {
            PonyMenuItemWithButton(
                title = stringResource(R.string.account_balance),
                subtitle = formatBalance(state.balance),
                buttonText = stringResource(R.string.top_up), onClick = {
                    if (state.loggedIn) ObmeTixActivity.start(context)
                    else {
                        // When logged in, this row uses ObmeTixActivity.start instead, so
                        // IntentConfig is applied here only on the sign-in path.
                        val intent = Intent(context, AuthActivity::class.java)
                        defaultIntentConfig(intent)
                        context.startActivity(intent)
                    }
                })
        }

        // The deposit row and its divider appear only when a deposit value is present. Its click
        // opens PelvoVoActivity without checking loggedIn.
        state.deposit?.let {
            // This uses the same leading-divider pattern as the transport-pass row, so a null
            // deposit leaves no stray divider.
            item { Divider() }
            item {
                PonyMenuItemWithButton(
                    title = stringResource(R.string.deposited),
                    subtitle = formatBalance(it),
                    buttonText = stringResource(R.string.generic_details), onClick = {
                        PelvoVoActivity.start(context)
                    })
            }
        }

        // This divider separates the settings row from whichever row comes before it, which is the
        // deposit row when present and otherwise the balance row.
        item { Divider() }

        item {
            PonyMenuItemWithButton(
                title = stringResource(R.string.settings),
                buttonText = stringResource(R.string.generic_edit),
                onClick = {
                    val intent = if (state.loggedIn) Intent(context, SettingsActivity::class.java)
                    else Intent(context, AuthActivity::class.java)
                    defaultIntentConfig(intent)
                    context.startActivity(intent)
                })
        }
    }
}

/**
 * The container connects the view model to the screen and supplies the app theme, so
 * MyAccountScreen itself does not depend on the view model.
 */
@Composable
fun MyAccountScreenContainer(
    vm: SubscriptionViewModel,
    action: () -> Unit = {}
) {
    // collectAsState with no initial value needs vm.state to be a StateFlow. Each new emission
    // recomposes this function.
    val state = vm.state.collectAsState()
    // AppTheme is the imported alias of PonyTheme, and it wraps everything MyAccountScreen draws.
    AppTheme {
        // Reading state.value here, rather than outside the theme block, means only this lambda
        // depends on the collected value.
        MyAccountScreen(state = state.value, action = action)
    }
}
