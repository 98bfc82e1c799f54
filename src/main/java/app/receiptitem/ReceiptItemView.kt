/*
 * Shows one receipt as a list row. bind fills the inflated views and sets both the row and its
 * details view to report a tap with the same receipt.
 */
package app.receiptitem

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ItemReceiptBinding
import app.format.formatCurrencyAmount
import app.format.formatDate
import co.lorletix.mercury.data.payment.model.Receipt

/** One row of the receipt list: its type, date and amount; a tap opens the receipt. */
class ReceiptItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the layout's views sit directly under this
     * ConstraintLayout.
     */
    private val binding = ItemReceiptBinding.inflate(LayoutInflater.from(context), this)

    interface ReceiptItemListener {
        fun onReceiptClicked(model: Receipt)
    }

    init {
        // The row spans its parent's full width and is as tall as its content.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    fun bind(receipt: Receipt, listener: ReceiptItemListener) {
        binding.title.text = receipt.transaction_type
        binding.date.text = formatDate(receipt.date)
        binding.price.text = receipt.amount.formatCurrencyAmount(null)
        // The currency code has its own view beside the formatted amount.
        binding.currency.text = receipt.currency
        // A receipt has no duration.
        binding.durationValue.visibility = View.GONE
        binding.durationUnit.visibility = View.GONE
        // setOnClickListener replaces any earlier listener, so a reused row reports only the
        // receipt from its latest bind.
        setOnClickListener { listener.onReceiptClicked(receipt) }
        binding.details.setOnClickListener { listener.onReceiptClicked(receipt) }
    }
}
