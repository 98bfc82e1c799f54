/*
 * Shows a bottom sheet about an outstanding payment, driven by the view model's warning stream.
 * The first value of each emitted pair fills the amount in the message, and the second decides
 * whether the sheet is visible.
 */
package co.lorletix.mercury.ui.findbike

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import co.lorletix.mercury.R
import app.ui.components.BottomSheetModal
import app.format.formatCurrencyAmountWithSign

@Composable
internal fun FindBikesActivity.OutstandingPaymentWarning() {
    // Stays null until the stream first emits.
    val state by viewModel.warningFlow().observeAsState()

    val title = stringResource(id = R.string.outstanding_payment_warning_title)
    val message =
        stringResource(
            id = R.string.outstanding_payment_warning_body,
            (state?.first ?: 0).formatCurrencyAmountWithSign(),
        )
    // Until a state arrives, the sheet stays hidden and the amount reads as zero.
    val blocked = state?.second ?: false
    // Keys are the button labels and values are the callables run on tap. mapOf keeps insertion
    // order, so the pay button comes before the trips button.
    val actions = mapOf(
        getString(R.string.outstanding_payment_warning_pay_now_btn) to ObmeTixNavigator(
            this@OutstandingPaymentWarning
        ),
        getString(R.string.outstanding_payment_warning_show_trips_btn) to
            TripsHistoryAction(this@OutstandingPaymentWarning)
    )

    BottomSheetModal(
        title = title,
        body = message,
        actions = actions,
        sheetVisible = blocked,
        onDismiss = DismissWarningAction(this@OutstandingPaymentWarning),
    )
}
