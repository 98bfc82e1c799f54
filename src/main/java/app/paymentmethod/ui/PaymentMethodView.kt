/*
 * Shows one payment method as a clickable row that forwards taps on the row and on its delete
 * button to a listener. Callers must call bind, which stores the model and listener and then
 * redraws. Until then the model is PaymentMethod2.none and clicks reach no listener. Each redraw
 * first hides the default label, the selected mark and the delete button, then shows only what the
 * model's concrete type calls for. Types other than the three handled ones keep only the icon and
 * leave the text as it was.
 */
package app.paymentmethod.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ItemPaymentMethodBinding
import app.extensions.drawable
import app.payments.model.PaymentMethod2
import co.lorletix.mercury.R

class PaymentMethodView(
		context: android.content.Context,
		attrs: android.util.AttributeSet? = null,
		defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	private val binding = ItemPaymentMethodBinding.inflate(android.view.LayoutInflater.from(context), this)

	var listener: PaymentMethodListener? = null
	var model: PaymentMethod2 = PaymentMethod2.none
		private set

	interface PaymentMethodListener {
		/**
		 * Both callbacks have empty default bodies, so a listener may implement only the one it
		 * needs.
		 */
		fun onPaymentMethodSelected(paymentMethod: PaymentMethod2) {}
		fun onPaymentMethodDeleted(paymentMethod: PaymentMethod2) {}
	}

	init {
		layoutParams = android.widget.FrameLayout.LayoutParams(
			android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
			android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
		)
		background = context.drawable(R.drawable.bg_ripple)
		setOnClickListener { handleItemClick(it) }
		binding.deleteButton.setOnClickListener { handleDeleteClick(it) }
	}

	private fun handleItemClick(view: View) {
		listener?.onPaymentMethodSelected(model)
	}

	private fun handleDeleteClick(view: View) {
		listener?.onPaymentMethodDeleted(model)
	}

	private fun updateViews() {
		binding.startIcon.setImageResource(model.iconRes())
		binding.defaultText.visibility = View.GONE
		binding.selectedIcon.visibility = View.GONE
		binding.deleteButton.visibility = View.GONE
		when (val item = model) {
			is PaymentMethod2.BancontactItem -> binding.text.setText(R.string.payment_method_bancontact)
			is PaymentMethod2.BankAccountMethod -> {
				binding.text.setText(item.bankAccount().iban)
				// Only an isSelected of exactly true shows the mark.
				binding.selectedIcon.visibility = if (item.bankAccount().isSelected == true) View.VISIBLE else View.GONE
			}
			is PaymentMethod2.CardItem -> {
				binding.text.text = context.getString(R.string.credit_card_number_last4, item.card().last4)
				binding.defaultText.visibility = if (item.card().isDefault) View.VISIBLE else View.GONE
			}
			else -> {}
		}
	}

	fun bind(model: PaymentMethod2, listener: PaymentMethodListener?) {
		this.model = model
		this.listener = listener
		updateViews()
	}

	/**
	 * Sets the selected mark directly; the next bind recomputes it from the model and replaces
	 * this setting.
	 */
	fun setSelectedIconVisibility(visible: Boolean) {
		binding.selectedIcon.visibility = if (visible) View.VISIBLE else View.GONE
	}
}
