/*
 * Renders the wallet top-up flow as one composable that observes two view models: checkout state
 * from vm and the selected payment method from pmVm. The checkout state picks one of four views: a
 * success screen, a spinner, the amount and method picker, or an error message. A bottom button
 * stays layered over the last three. Tapping it either retries through vm.reset() or pays with the
 * picked amount through the branch for the selected payment method. The Google Pay launcher feeds
 * its loading and result callbacks into pmVm, and the pay branch later reads those values back as
 * flows.
 */
package app.balance

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import com.stripe.android.core.exception.StripeException
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import errors.NotLoggedInException
import app.error2.PaymentFailure
import app.format.formatBalance
import app.format.formatCurrencyAmount
import app.format.openCrispChat
import app.ui.dialog.GenericDialog
import com.stripe.android.core.exception.APIException as ApiException
import app.payments.model.PaymentMethod2
import app.payments.model.WalletAction
import app.ui.components.PonyAppBar
import app.ui.components.PonyButton
import app.ui.components.SuccessScreen
import selvetia.PaymentMethodsViewModel
import payment.PaymentHelper
import app.paymentmethod.ui.PaymentMethodContainerWidget
import co.lorletix.mercury.ui.selvetia.PayWithBancontactActivity
import ui.theme.cyan
import ui.theme.spacingExtraSmall as extraSmall
import ui.theme.Spacing.textSmall as fontSizeExtraSmall
import ui.theme.h2TextSize as fontSizeLarge
import ui.theme.body1TextSize as fontSizeMedium
import ui.theme.headerTextSize as fontSizeSmall
import ui.theme.green
import ui.theme.spacingLarge as large
import ui.theme.spacingMedium as medium
import ui.theme.spacingSmall as small
import ui.theme.teal

@Composable
internal fun TopUpScreen(
    activity: AppCompatActivity,
    vm: CheckoutViewModel,
    pmVm: PaymentMethodsViewModel,
    startedWithoutCreditCard: Boolean,
    origin: String? = null,
    onNavigationClick: () -> Unit = {},
) {
    // ObmeTixState() is shown until the view model emits its first state.
    val state by vm.getState().collectAsState(initial = ObmeTixState())
    // Payment method support
    val method by pmVm.getSelectedMethodState().collectAsState()
    // The scope is tied to this composition, so a payment coroutine launched from the button is
    // cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()

    // The options list comes fresh from each emitted state and also acts as the key for the
    // remembered amount below.
    val topUpOptions = state.topUpOptions

    // Setup vars
    var amount by remember(topUpOptions) {
        // The amount is recomputed whenever topUpOptions changes: the option flagged default, else
        // the first option, else 0 for an empty list. For amounts [10, 20, 50] with 20 flagged
        // default it starts at 20; with no flag it starts at 10. A user's pick survives
        // recomposition but is lost when a new options list arrives.
        mutableStateOf(
            topUpOptions.find { it.default }?.amount ?: topUpOptions.firstOrNull()?.amount ?: 0,
        )
    }

    // The same context builds the Google Pay config, starts the bikes activity after success and
    // hosts the blocked-flow dialog.
    val context = LocalContext.current

    // Wiring pmVm::setLoading and pmVm::setGooglePayResult as callbacks is what later lets the pay
    // branch await pmVm.getGooglePayResultFlow().first().
    val googlePayLauncher = GooglePayLauncher.rememberLauncher(
        PaymentHelper.createGooglePayConfig(context),
        pmVm::setLoading,
        pmVm::setGooglePayResult,
    )

    // Confirmation screen with content, once the "show confirmation" state is set
    if (state.showSuccess) {
        SuccessScreen(
            modifier = Modifier.background(Color.White),
            icon = Icons.Filled.CheckCircle,
            title = stringResource(R.string.top_up_confirmation_title),
            subtitle = stringResource(R.string.top_up_confirmation_subtitle),
            buttonText = stringResource(R.string.got_it),
            onClick = {
                if (startedWithoutCreditCard) {
                    FindBikesActivity.start(
                        context, "EXTRA_REDIRECT_TO_SCAN",
                    )
                } else {
                    vm.clearError()
                }
            },
        )
    } else {
        // Box stacks the scrolling content and the bottom button surface, so the surface overlaps
        // the end of the column.
        Box {
            Column(Modifier.fillMaxSize()) {
                PonyAppBar(title = stringResource(R.string.top_up), navigationAction = onNavigationClick)
                // Loading wins over everything. Content shows only when error is null, and any
                // non-null error falls through to the message view.
                if (state.isLoading) {
                    Box(Modifier.fillMaxSize()) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = cyan)
                    }
                } else if (state.error == null) {
                    Column(
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Balance fields are read twice: formatted as shown, and as the base for
                        // the credit-after total further down.
                        val balance = state.balance

                        Spacer(modifier = Modifier.height(large))

                        Text(
                            text = stringResource(R.string.manage_balance_current_balance),
                            modifier = Modifier.padding(horizontal = large),
                            color = teal,
                            fontSize = fontSizeSmall,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1,
                        )

                        Text(
                            text = formatBalance(balance),
                            modifier = Modifier.padding(horizontal = large, vertical = small),
                            color = teal,
                            fontSize = fontSizeLarge,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h6,
                        )

                        Text(
                            text = if (balance.amount < 0) {
                                stringResource(R.string.top_up_negative_credit_hint)
                            } else {
                                stringResource(R.string.manage_balance_add_credit_text)
                            },
                            modifier = Modifier.padding(horizontal = large),
                            color = green,
                            fontSize = fontSizeSmall,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1,
                        )

                        Spacer(modifier = Modifier.height(medium))

                        Divider(modifier = Modifier.padding(horizontal = large))

                        Spacer(modifier = Modifier.height(medium))

                        Text(
                            text = stringResource(R.string.manage_balance_choose_amount),
                            modifier = Modifier
                                .align(Alignment.Start)
                                .padding(horizontal = large),
                            color = teal,
                            fontSize = fontSizeMedium,
                            style = MaterialTheme.typography.h6,
                        )

                        Spacer(modifier = Modifier.height(small))

                        // Set up the top up amount selector
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .horizontalScroll(rememberScrollState()),
                        ) {
                            // Each tile carries extraSmall padding on both sides, so adjacent
                            // tiles sit 2×extraSmall apart. This edge spacer plus the first tile's
                            // padding gives the same 2×extraSmall at the row's start, and the
                            // trailing spacer does the same at the end.
                            Spacer(modifier = Modifier.width(extraSmall))
                            // A tile is highlighted by equality of its amount with the current
                            // amount, not by index. Two options with the same amount would both
                            // appear selected.
                            topUpOptions.forEach { option ->
                                Surface(
                                    modifier = Modifier
                                        .padding(horizontal = extraSmall)
                                        .size(96.dp)
                                        .scale(if (option.amount == amount) 1.1f else 1.0f),
                                    color = if (option.amount == amount) {
                                        green
                                    } else {
                                        Color.White
                                    },
                                    elevation = 8.dp,
                                ) {
                                    // Tapping anywhere in the tile writes option.amount into the
                                    // remembered state. That recomposes every tile's scale and
                                    // colours and the credit-after total.
                                    Column(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .clickable { amount = option.amount },
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {
                                        // Passing null as the currency formats the tile amount
                                        // without the balance currency used in the totals above
                                        // and below.
                                        Text(
                                            text = option.amount.formatCurrencyAmount(null),
                                            color = if (option.amount == amount) Color.White else teal,
                                            fontSize = fontSizeLarge,
                                            textAlign = TextAlign.Center,
                                            style = MaterialTheme.typography.h6,
                                        )
                                        // The caption line is drawn only for options that carry
                                        // text; tiles without it keep the amount vertically
                                        // centred alone.
                                        if (option.text != null) {
                                            Text(
                                                text = option.text!!,
                                                color = if (option.amount == amount) Color.White else teal,
                                                fontSize = fontSizeExtraSmall,
                                                textAlign = TextAlign.Center,
                                                style = MaterialTheme.typography.body1,
                                            )
                                        }
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.width(extraSmall))
                        }

                        Spacer(modifier = Modifier.height(medium))

                        Text(
                            text = stringResource(R.string.top_up_credit_after),
                            modifier = Modifier.padding(horizontal = large),
                            color = teal,
                            fontSize = fontSizeSmall,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1,
                        )

                        // The projected balance is a plain sum in balance.currency. A balance of
                        // -5 with 20 selected shows 15; with an empty option list the amount is 0
                        // and the current balance is repeated.
                        Text(
                            text = (balance.amount + amount).formatCurrencyAmount(balance.currency),
                            modifier = Modifier.padding(horizontal = large, vertical = small),
                            color = teal,
                            fontSize = fontSizeLarge,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h6,
                        )

                        Divider(modifier = Modifier.padding(horizontal = large))

                        Spacer(modifier = Modifier.height(medium))

                        // Set up the method chooser section
                        Text(
                            text = stringResource(R.string.payment_method_choose),
                            modifier = Modifier.padding(horizontal = large),
                            color = teal,
                            fontSize = fontSizeMedium,
                            style = MaterialTheme.typography.h6,
                        )

                        Spacer(modifier = Modifier.height(small))

                        // The widget receives the same pmVm and launcher, so whatever method it
                        // selects is what getSelectedMethod() returns when the button is pressed.
                        PaymentMethodContainerWidget(
                            modifier = Modifier.padding(horizontal = large),
                            vm = pmVm,
                            gPayLauncher = googlePayLauncher,
                            showAddButton = true,
                        )

                        // This tall spacer lets the last rows scroll clear of the overlaid bottom
                        // surface, which would otherwise cover the method list.
                        Spacer(modifier = Modifier.height(166.dp))
                    }
                } else {
                    Box(Modifier.fillMaxSize()) {
                        // Branches are tried in order. A signed-out error gets the sign-in text. A
                        // card failure shows its userMessage or a card-processing fallback. Stripe
                        // and API exceptions show their own message with the same fallback.
                        // Anything else gets the generic text.
                        val message = when (val error = state.error) {
                            is NotLoggedInException -> stringResource(R.string.error_pls_signin)
                            is PaymentFailure.CardError ->
                                error.userMessage ?: stringResource(R.string.error_processing_card)
                            is StripeException, is ApiException ->
                                error?.message ?: stringResource(R.string.error_processing_card)
                            else -> stringResource(R.string.generic_error)
                        }
                        Text(
                            text = message,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(large),
                            color = teal,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h6,
                        )
                    }
                }
            }

            // Show the button either as "Top up" or as "Retry"
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
                elevation = 16.dp,
            ) {
                // The column pads the button inside the rounded surface, and the surface width
                // spans the screen bottom.
                Column(
                    Modifier.padding(large),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Disabled while loading, or outside the error state while no method has been
                    // collected. In the error state the same button becomes Retry, which calls
                    // vm.reset() instead of paying.
                    PonyButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(if (state.error == null) R.string.top_up else R.string.generic_retry),
                        backgroundColor = green,
                        enabled = !state.isLoading && (state.error != null || method != null),
                        onClick = {
                            if (state.error != null) {
                                // Retry asks the view model to start over rather than resubmitting
                                // the last payment.
                                vm.reset()
                            } else if (state.isBlocked) {
                                // The isBlocked check is reached only without an error. In that
                                // case no payment starts; the dialog offers the chat action
                                // through openCrispChat instead.
                                GenericDialog(context).showFlowBlocked { openCrispChat(context) }.show()
                            } else {
                                // Payment runs in a coroutine because the Google Pay branch
                                // suspends on flow reads. Each tap launches a new coroutine.
                                scope.launch {
                                    // The method is read at tap time from pmVm, not from the
                                    // collected method value. The branch chosen matches the view
                                    // model's current selection.
                                    when (val selected = pmVm.getSelectedMethod()) {
                                        // With no method yet, the user is sent to add one, with
                                        // false passed to showAddPaymentMethod, and nothing is
                                        // charged.
                                        PaymentMethod2.EmptyPayment -> pmVm.showAddPaymentMethod(false)
                                        // Bancontact leaves this screen. The chosen amount travels
                                        // as WalletAction.TopUp along with the card flag and
                                        // origin, so the other activity completes the top-up.
                                        PaymentMethod2.BancontactItem -> PayWithBancontactActivity.start(
                                            activity,
                                            WalletAction.TopUp(amount),
                                            startedWithoutCreditCard,
                                            origin,
                                        )
                                        is PaymentMethod2.CardItem -> vm.payWithSavedMethod(
                                            amount,
                                            selected.card.id!!,
                                            activity,
                                            origin,
                                        )
                                        is PaymentMethod2.GooglePayItem -> {
                                            // Order matters here. The first launcher emitted by
                                            // pmVm is awaited and handed to payWithGooglePay. Only
                                            // after that call returns does the coroutine wait for
                                            // the first result delivered through the
                                            // setGooglePayResult callback and pass it to
                                            // onGooglePayResult.
                                            vm.payWithGooglePay(
                                                amount,
                                                selected,
                                                pmVm.getGooglePayLauncherFlow().first(),
                                                origin,
                                            )
                                            vm.onGooglePayResult(pmVm.getGooglePayResultFlow().first())
                                        }
                                        else -> Unit
                                    }
                                }
                            }
                        },
                    )
                }
            }
        }
    }
}
