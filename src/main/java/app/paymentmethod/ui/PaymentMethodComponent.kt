/*
 * Shows a view model's payment methods as a list of rows and lets the user pick one or go on to
 * add or manage methods. PaymentMethodContainerWidget collects the menu state from the view model,
 * passes the Google Pay launcher to it, and draws one PaymentMethodItem per method once data
 * arrives. Each row leaves its right-hand side to two slot lambdas. The container fills them with
 * SelectionPmDefaultLabel and an arrow in selection mode, or with SelectionPmIcon otherwise, so
 * the one selectionMode flag switches the header, filtering, row trailing content and the bottom
 * action together.
 */
package app.paymentmethod.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.lorletix.mercury.R
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import app.payments.model.PaymentMethod2
import app.payments.model.CreditCard
import app.paymentmethod.ui.PaymentMethodState.Empty
import app.paymentmethod.ui.PaymentMethodState.Data
import app.paymentmethod.ui.PaymentMethodState.Unavailable
import selvetia.PaymentMethodsViewModel
import ui.theme.actionTextSize
import ui.theme.blue
import ui.theme.buttonVerticalPadding
import ui.theme.cardIconHorizontalPadding
import ui.theme.cardIconVerticalPadding
import ui.theme.darkGrey
import ui.theme.green
import ui.theme.headerTextSize
import ui.theme.iconPadding
import ui.theme.lightGrey
import ui.theme.spacing_0
import ui.theme.spacing_2

/**
 * In Kotlin a default argument may use an earlier parameter, so when no onItemClick is given,
 * tapping a row sends the method to vm.selectPaymentMethod.
 */
@Composable
fun PaymentMethodContainerWidget(
    modifier: Modifier = Modifier,
    vm: PaymentMethodsViewModel,
    gPayLauncher: GooglePayLauncher,
    showAddButton: Boolean = false,
    selectionMode: Boolean = false,
    onItemClick: (PaymentMethod2) -> Unit = { vm.selectPaymentMethod(it) }
) {
    // The state starts as Unavailable, so the spinner shows until the flow emits its first value.
    val paymentMethodState by vm
        .getMenuState()
        .collectAsState(initial = Unavailable)

    // The effect is keyed on the launcher instance. It re-runs only when a different launcher is
    // passed, not on every recomposition.
    LaunchedEffect(key1 = gPayLauncher) {
        vm.setGooglePayLauncher(googlePayLauncher = gPayLauncher)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header and its spacer appear only in selection mode. The divider below is drawn in
        // both modes.
        if (selectionMode) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.registered_payment_methods),
                color = lightGrey,
                fontSize = headerTextSize,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1,
            )
            Spacer(modifier = Modifier.height(spacing_2))
        }
        Divider()
        // A null state takes the same loading branch as Unavailable.
        when (paymentMethodState) {
            is Unavailable, null -> Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(spacing_2)
                        .size(24.dp),
                    color = green
                )
            }

            is Empty -> {
                // The Empty state shows a tappable retry message instead of a list. Tapping it
                // calls vm.retry(), and the layout updates once the flow emits again.
                Text(
                    text = stringResource(id = R.string.generic_error_retry),
                    modifier = Modifier
                        .padding(vertical = spacing_2)
                        .clickable { vm.retry() },
                    color = green,
                    style = MaterialTheme.typography.body1
                )
                Divider()
            }

            is Data -> (paymentMethodState as PaymentMethodState.Data).let { value ->
                value.pms
                    .filter { if (selectionMode) it !is PaymentMethod2.EmptyPayment else true }
                    .forEach { item ->
                        val isSelected = item == value.selected
                        // Rows come from value.pms. In selection mode EmptyPayment entries are
                        // filtered out first. A row counts as selected when it equals
                        // value.selected. For example, with three cards and the second selected in
                        // selection mode, only the second shows the default label, and every row
                        // gets an arrow.
                        PaymentMethodItem(
                            paymentMethod = item,
                            isSelected = isSelected,
                            onClick = { onItemClick.invoke(it) },
                            trailingContent = { m, selected ->
                                if (selectionMode) {
                                    // In selection mode the selected flag is shown as a "default"
                                    // badge rather than a check mark.
                                    SelectionPmDefaultLabel(modifier = m, isDefault = selected)
                                } else {
                                    // Outside selection mode every row gets a circle, filled with
                                    // a check for the selected method and empty for the rest.
                                    SelectionPmIcon(modifier = m, isSelected = selected)
                                }
                            },
                            contentSlot = { m ->
                                if (selectionMode) {
                                    Icon(
                                        imageVector = Icons.Filled.KeyboardArrowRight,
                                        contentDescription = null,
                                        modifier = m.size(24.dp),
                                        tint = green
                                    )
                                }
                            })
                        Divider()
                    }
            }
        }
        // The action row appears if either flag is set. Selection mode takes priority: it opens
        // add-card, and only showAddButton alone leads to manage payment methods.
        if (showAddButton || selectionMode) {
            Row(
                modifier = Modifier
                    .clickable {
                        if (selectionMode) {
                            vm.showAddPaymentMethod()
                        } else {
                            vm.openManagePaymentMethods()
                        }
                    }
                    .padding(vertical = buttonVerticalPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label follows the same selectionMode test as the click handler above, so the
                // text always matches the action.
                Text(
                    text = stringResource(
                        if (selectionMode) {
                            R.string.manage_payment_add_card
                        } else {
                            R.string.manage_payment_methods
                        }
                    ),
                    color = green,
                    fontSize = actionTextSize,
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}

/**
 * Lays out one payment method as icon, label and two caller-supplied slots. The defaults make it
 * render alone with a sample card.
 */
@Composable
fun PaymentMethodItem(
    modifier: Modifier = Modifier,
    paymentMethod: PaymentMethod2 = PaymentMethod2.CardItem(CreditCard("visa", "1234")),
    isSelected: Boolean = false,
    onClick: ((PaymentMethod2) -> Unit)? = null,
    trailingContent: @Composable ((Modifier, Boolean) -> Unit) = { _, _ -> },
    contentSlot: @Composable ((Modifier) -> Unit) = { _ -> },
) {
    // The row is clickable only when onClick is non-null. Otherwise no click handling is attached.
    Row(
        modifier = modifier.then(
            if (onClick != null) {
                Modifier.clickable { onClick.invoke(paymentMethod) }
            } else {
                Modifier
            }
        ),
    ) {
        // The icon comes from the method's iconRes(). Google Pay gets a 52dp wide logo with no
        // frame, and every other method gets a 32dp icon inside a thin rounded grey border.
        Icon(
            painter = painterResource(paymentMethod.iconRes()),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(iconPadding)
                .then(
                    if (paymentMethod == PaymentMethod2.GooglePayItem) {
                        Modifier.width(52.dp)
                    } else {
                        Modifier
                            .border(1.dp, darkGrey, RoundedCornerShape(2.dp))
                            .padding(
                                horizontal = cardIconHorizontalPadding,
                                vertical = cardIconVerticalPadding
                            )
                            .size(32.dp)
                    }
                ),
            tint = Color.Unspecified
        )
        // Cards show their last four digits, or "****" if last4 is null. Bancontact and Google Pay
        // have their own strings, and any other subtype, such as EmptyPayment, falls back to the
        // generic card label.
        Text(
            text = when (paymentMethod) {
                is PaymentMethod2.CardItem -> {
                    stringResource(
                        R.string.credit_card_number_last4,
                        paymentMethod.card.last4 ?: "****"
                    )
                }

                is PaymentMethod2.BancontactItem -> {
                    stringResource(R.string.payment_method_bancontact)
                }

                is PaymentMethod2.GooglePayItem -> {
                    stringResource(R.string.google_pay)
                }

                else -> {
                    stringResource(R.string.payment_method_card)
                }
            },
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f)
                .padding(end = spacing_2),
            color = lightGrey,
            style = MaterialTheme.typography.body1,
        )
        // The label's weight(1f) takes all free width, which pushes both slots to the row's right
        // edge. trailingContent gets padding on all sides plus the row's selection flag.
        trailingContent(
            Modifier
                .align(Alignment.CenterVertically)
                .padding(spacing_2),
            isSelected
        )
        // contentSlot is padded on every side except the start, so it sits right next to the
        // trailing content.
        contentSlot(
            Modifier
                .align(Alignment.CenterVertically)
                .padding(top = spacing_2, end = spacing_2, bottom = spacing_2)
        )
    }
}

/**
 * Shows a pill-shaped "default" badge, using 50 percent corner rounding. When isDefault is false
 * it draws nothing at all.
 */
@Composable
fun SelectionPmDefaultLabel(
    modifier: Modifier = Modifier,
    isDefault: Boolean = true
) {
    if (isDefault) {
        Text(
            text = stringResource(R.string.generic_default),
            modifier = modifier
                .background(
                    blue,
                    shape = RoundedCornerShape(50),
                )
                .padding(
                    horizontal = spacing_2, vertical = spacing_0
                ),
            color = lightGrey,
            style = MaterialTheme.typography.body1,
        )
    }
}

/**
 * Both branches draw a 24dp circle, filled with a check when selected and outlined when not, so a
 * row's width stays the same when its selection changes.
 */
@Composable
fun SelectionPmIcon(
    modifier: Modifier = Modifier,
    isSelected: Boolean = true
) {
    if (isSelected) {
        Icon(
            painter = painterResource(R.drawable.ic_check),
            contentDescription = null,
            modifier = modifier
                .background(green, shape = CircleShape)
                .size(24.dp)
                .padding(spacing_0),
            tint = Color.Unspecified
        )
    } else {
        Box(
            modifier = modifier
                .border(1.dp, green, CircleShape)
                .size(24.dp)
        )
    }
}
