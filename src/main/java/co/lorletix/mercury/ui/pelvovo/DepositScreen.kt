/*
 * Renders a deposit-management screen in Compose from the state flow of PelvoVoViewModel. A top
 * bar shows the formatted title amount and a back icon. The body then shows one of three views: a
 * spinner while loading, the deposit view, or an error view with a retry button. The deposit view
 * has an optional payment-method picker and a bottom action card. PaymentMethodsViewModel holds
 * the selected payment method and receives the Google Pay loading flag and result. The action
 * button passes that selection, its launcher and result flows, and the mandate flag to
 * vm.observePayment. Retry calls vm.restart.
 */
package co.lorletix.mercury.ui.pelvovo

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import co.lorletix.mercury.R
import com.stripe.android.core.exception.APIException
import com.stripe.android.core.exception.StripeException
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import app.ui.components.PonyButton
import app.ui.dialog.GenericDialog
import errors.PaymentErrors
import app.error2.PaymentFailure
import app.format.formatBalance
import app.format.openCrispChat
import selvetia.PaymentMethodsViewModel
import payment.PaymentHelper
import app.paymentmethod.ui.PaymentMethodContainerWidget
import ui.theme.amber
import ui.theme.iconPadding
import ui.theme.spacingLarge as sectionSpacing
import ui.theme.spacingMedium
import ui.theme.teal
import ui.theme.textSizeBody as textSize
import ui.theme.h1TextSize as titleTextSize

@Composable
fun DepositScreen(
    vm: PelvoVoViewModel,
    pmVm: PaymentMethodsViewModel,
    activity: AppCompatActivity,
    mandate: Boolean,
    goBack: () -> Unit
) {
    // collectAsState recomposes the screen on each new emission, and every branch below reads
    // depositState.value, so all parts show the same, latest state.
    val depositState = vm.state.collectAsState()
    val context = LocalContext.current
    // The launcher is remembered across recompositions. Its loading flag and payment result go
    // straight into pmVm through method references, so this screen never handles the result
    // itself; observePayment later reads it from pmVm's flows.
    val launcher = GooglePayLauncher.rememberLauncher(
        PaymentHelper.createGooglePayConfig(context),
        pmVm::setLoading,
        pmVm::setGooglePayResult
    )
    Column(Modifier.fillMaxSize()) {
        TopAppBar(backgroundColor = teal) {
            Icon(
                Icons.Filled.ArrowBack,
                contentDescription = null,
                modifier = Modifier
                    .clickable { goBack() }
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .padding(iconPadding),
                tint = amber
            )
            // weight(1f) gives the title column all width left between the back icon and the
            // matching spacer, so both titles stay centred.
            Column(
                Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A single line with ellipsis keeps a long formatted balance from making the app
                // bar taller.
                Text(
                    text = formatBalance(depositState.value.titleAmount),
                    color = Color.Red,
                    fontSize = titleTextSize,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h3
                )
                Text(
                    text = stringResource(R.string.deposited),
                    color = Color.Red,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2
                )
            }
            // Mirrors the back icon so the title stays centred
            Spacer(
                Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f)
            )
        }
        // Loading is checked first, so the spinner wins even when an error is also set. The error
        // view only appears once loading is false.
        if (depositState.value.loading)
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = amber)
            }
        else if (depositState.value.error == null) {
            // The Box lets the action card overlay the bottom of the scrolling column instead of
            // being laid out after it.
            Box(Modifier.fillMaxSize()) {
                Column(
                    Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(sectionSpacing),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_safebox),
                        contentDescription = null,
                        modifier = Modifier.padding(top = spacingMedium)
                    )
                    // Needed and Paid both show the same description filled with depositAmount.
                    // RefundRequested has its own text, and any other value falls through to the
                    // exempt text.
                    Text(
                        text = when (depositState.value.text) {
                            DepositState.Needed ->
                                stringResource(
                                    R.string.manage_deposit_description,
                                    formatBalance(depositState.value.depositAmount)
                                )
                            DepositState.Paid ->
                                stringResource(
                                    R.string.manage_deposit_description,
                                    formatBalance(depositState.value.depositAmount)
                                )
                            DepositState.RefundRequested ->
                                stringResource(R.string.manage_deposit_refund_description)
                            else ->
                                stringResource(R.string.manage_deposit_exempt)
                        },
                        modifier = Modifier.padding(horizontal = spacingMedium),
                        fontSize = textSize,
                        textAlign = TextAlign.Center
                    )
                    // The payment-method picker is shown only for PayOption, the one action that
                    // needs a selected method.
                    if (depositState.value.cta == DepositAction.PayOption)
                        PaymentMethodContainerWidget(
                            modifier = Modifier.padding(horizontal = spacingMedium),
                            vm = pmVm,
                            gPayLauncher = launcher
                        )
                    // This fixed gap lets the last content scroll above the overlaid card. Its
                    // height is not derived from the card, so a taller button or more padding
                    // needs a larger value.
                    Spacer(Modifier.height(166.dp))
                }
                // No card is drawn when cta is null or NoneOption. Every other action gets the
                // bottom button.
                if (depositState.value.cta != null && depositState.value.cta != DepositAction.NoneOption) {
                    // The state starts as null and stays null until the selection flow emits. It
                    // both gates the button and is handed to observePayment.
                    val paymentState = pmVm.getSelectedMethodState().collectAsState(initial = null)
                    Card(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
                        elevation = 16.dp
                    ) {
                        // A tap takes one of two paths. When the flow is blocked, it shows a
                        // dialog whose callback opens the support chat. Otherwise it calls
                        // observePayment for every action, refunds and refund cancellation
                        // included. Only PayOption needs a selected method to enable the button.
                        // For example, RefundOption with a null paymentState stays enabled, while
                        // PayOption with a null paymentState is disabled.
                        PonyButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(spacingMedium),
                            text =
                            when (depositState.value.cta) {
                                DepositAction.PayOption -> stringResource(R.string.manage_deposit_pay)
                                DepositAction.RefundOption -> stringResource(R.string.manage_deposit_refund)
                                DepositAction.CancelRefund -> stringResource(R.string.manage_deposit_cancel_refund)
                                else -> stringResource(R.string.back)
                            },
                            onClick = {
                                if (depositState.value.blocked)
                                    GenericDialog(context)
                                        .showFlowBlocked(
                                            callback = {
                                                openCrispChat(context)
                                            }
                                        )
                                        .show()
                                else vm.observePayment(
                                    activity,
                                    pmVm.getGooglePayLauncherFlow(),
                                    paymentState.value,
                                    pmVm.getGooglePayResultFlow(),
                                    mandate
                                )
                            },
                            enabled = depositState.value.cta != DepositAction.PayOption || paymentState.value != null
                        )
                    }
                }
            }
        } else {
            Column(
                Modifier.padding(spacingMedium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The two equal-weight spacers split any spare height, so the message sits midway
                // above the retry button.
                Spacer(Modifier.weight(1f))
                // A CardError shows its own errorMessage, falling back to the card-processing text
                // when that is null. StripeException, PaymentFailure and APIException show their
                // message with the same fallback, and any other error gets the generic text.
                Text(
                    text = when (val error = depositState.value.error) {
                        is PaymentErrors.CardError ->
                            error.errorMessage
                                ?: stringResource(R.string.error_processing_card)
                        is StripeException,
                        is PaymentFailure,
                        is APIException ->
                            error?.message
                                ?: stringResource(R.string.error_processing_card)
                        else -> stringResource(R.string.generic_error)
                    },
                    fontSize = textSize,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.weight(1f))
                PonyButton(
                    Modifier
                        .fillMaxWidth()
                        .padding(sectionSpacing),
                    text = stringResource(R.string.generic_retry)
                ) {
                    // Retry hands control back to the view model, which decides what state to emit
                    // next. The screen only recomposes from the new state.
                    vm.restart()
                }
            }
        }
    }
}
