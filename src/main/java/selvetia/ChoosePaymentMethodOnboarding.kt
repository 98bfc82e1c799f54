/*
 * Renders an onboarding screen where the user picks a payment method and then continues to bike
 * search. Selection and Google Pay state live in PaymentMethodsViewModel: the Google Pay launcher,
 * built from PaymentHelper's config, reports its loading flag and result back into the view model,
 * and PaymentMethodContainerWidget receives that same view model and launcher. The Next button
 * branches on the selected method. With no method it opens the add-method flow; card, Bancontact
 * or Google Pay are first handled by the view model in a coroutine; any other selection navigates
 * at once.
 */
package selvetia

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.payments.model.PaymentMethod2
import app.paymentmethod.ui.PaymentMethodContainerWidget
import app.ui.components.Border
import app.ui.components.PonyButton
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import androidx.compose.ui.Alignment
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.launch
import payment.PaymentHelper
import ui.theme.bodyTextSize
import ui.theme.spacingLarge as buttonHorizontalPadding
import ui.theme.spacingMedium as contentHorizontalPadding
import ui.theme.green
import ui.theme.iconPadding
import ui.theme.teal as iconTint
import ui.theme.titleTextSize
import ui.theme.spacingMedium as verticalSpacing

@Composable
fun ChoosePaymentMethodOnboardingScreen(
    pmVm: PaymentMethodsViewModel,
    onBack: () -> Unit = {},
) {
    // This scope is tied to the composition, so the coroutine started by Next is cancelled if the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The context is needed both for building the Google Pay config and for starting
    // FindBikesActivity.
    val context = LocalContext.current

    val googlePayLauncherConfig = PaymentHelper.createGooglePayConfig(context)

    // The launcher forwards its loading flag to pmVm.setLoading and its result to
    // pmVm.setGooglePayResult, so the view model, not this screen, holds the Google Pay outcome.
    val googlePayLauncher = GooglePayLauncher.rememberLauncher(
        googlePayLauncherConfig,
        pmVm::setLoading,
        pmVm::setGooglePayResult
    )

    // This flag is remembered across recompositions and keeps Next disabled while
    // handleMenuSelection runs, so a second tap cannot start another handling of the selection in
    // parallel.
    var isNavigating by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Because clickable comes after size and before padding, the whole 56dp box is the tap
        // target and the padding only shrinks the drawn arrow.
        Icon(
            Icons.Filled.ArrowBack,
            contentDescription = null,
            tint = iconTint,
            modifier = Modifier.align(Alignment.Start)
                .size(56.dp)
                .clickable { onBack() }
                .padding(iconPadding),
        )
        Spacer(modifier = Modifier.height(verticalSpacing))
        Text(
                text = stringResource(R.string.choose_payment_methods_onboarding_title),
                style = MaterialTheme.typography.h5,
                textAlign = TextAlign.Center,
                fontSize = titleTextSize,
                color = green)
        Spacer(modifier = Modifier.height(verticalSpacing))
        Text(
            text = stringResource(R.string.choose_payment_methods_onboarding_text),
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center,
            fontSize = bodyTextSize,
            color = green)
        Spacer(modifier = Modifier.height(verticalSpacing))
        // The widget gets the same view model and launcher that the Next button and the Google Pay
        // callbacks use.
        PaymentMethodContainerWidget(
            modifier = Modifier.padding(horizontal = contentHorizontalPadding),
            vm = pmVm,
            gPayLauncher = googlePayLauncher
        )
        Spacer(
            modifier = Modifier.weight(1f)
        )
        PonyButton(
            modifier = Modifier.fillMaxWidth()
                .padding(
                    horizontal = buttonHorizontalPadding,
                    vertical = verticalSpacing
                ),
            text = stringResource(R.string.generic_next),
            contentColor = green,
            backgroundColor = Color.White,
            border = Border(width = 1.dp, color = green),
            enabled = !isNavigating,
            onClick = {
                val selectedMethod = pmVm.getSelectedMethod()

                if (selectedMethod == PaymentMethod2.NoneItem || selectedMethod == PaymentMethod2.EmptyPayment) {
                    // NoneItem and EmptyPayment leave nothing to confirm, so Next asks the view
                    // model to show the add-payment-method flow and the user stays on this screen.
                    pmVm.showAddPaymentMethod(true)
                } else if (selectedMethod is PaymentMethod2.CardItem ||
                    selectedMethod == PaymentMethod2.BancontactItem ||
                    selectedMethod == PaymentMethod2.GooglePayItem) {
                    // Card, Bancontact and Google Pay selections go through handleMenuSelection
                    // inside a coroutine, and navigation happens only after that call returns.
                    coroutineScope.launch {
                        isNavigating = true

                        pmVm.handleMenuSelection(selectedMethod)

                        // The flag is reset before leaving, so the button is enabled again if the
                        // user returns to this screen.
                        isNavigating = false

                        FindBikesActivity.start(context, "EXTRA_REDIRECT_TO_SCAN")
                    }
                } else {
                    // Any other kind of selection needs no handling here and navigates at once
                    // with the same redirect extra.
                    FindBikesActivity.start(context, "EXTRA_REDIRECT_TO_SCAN")
                }
            }
        )
    }
}
