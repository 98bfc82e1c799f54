/*
 * Holds reassignable composable slots: the payment method preview draws SelectionPmIcon with the
 * given modifier and selection flag, and the empty preview draws nothing.
 */
package app.paymentmethod.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object PaymentMethodComposables {
	@JvmField
	var paymentMethodPreview: @Composable (Modifier, Boolean) -> Unit = { m, isSelected ->
        SelectionPmIcon(
            m,
            isSelected
        )
    }

	@JvmField
	var emptyPreview: @Composable (Modifier) -> Unit = {
    }
}
