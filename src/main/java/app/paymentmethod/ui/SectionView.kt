/*
 * Shows a payment method draft as a row whose add button passes that draft to a listener. bind
 * must run before the add button is tapped, because the click reads the lateinit model and would
 * throw UninitializedPropertyAccessException otherwise. Each bind replaces both the draft and the
 * listener and sets the title text.
 */
package app.paymentmethod.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ItemSectionBinding
import app.extensions.drawable
import app.payments.model.PaymentMethodDraft
import co.lorletix.mercury.R

class SectionView(
		context: android.content.Context,
		attrs: android.util.AttributeSet? = null,
		defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	private val binding = ItemSectionBinding.inflate(android.view.LayoutInflater.from(context), this)

	private lateinit var _model: PaymentMethodDraft
	private var listener: SectionListener? = null

	interface SectionListener {
		fun onSectionClicked(section: PaymentMethodDraft) {}
	}

	init {
		layoutParams = android.widget.FrameLayout.LayoutParams(
			android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
			android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
		)
		background = context.drawable(R.drawable.bg_ripple)
		// Only the add button is wired to the listener, so taps elsewhere on the row do nothing
		// here.
		binding.addButton.setOnClickListener { handleClick(it) }
	}

	private fun handleClick(view: View) {
		listener?.onSectionClicked(_model)
	}

	private fun bindSection() {
		binding.text.setText(_model.title())
	}

	fun bind(model: PaymentMethodDraft, listener: SectionListener?) {
		this._model = model
		this.listener = listener
		bindSection()
	}
}
