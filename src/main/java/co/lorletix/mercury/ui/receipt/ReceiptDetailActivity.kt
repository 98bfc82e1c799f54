/*
 * Shows one receipt that arrives as a Parcelable intent extra. The companion start() puts the
 * Receipt into the intent, and the receipt getter reads it back. onCreate inflates the binding
 * before bindViews fills the views, because bindViews uses the lateinit binding. bindViews splits
 * the gross amount into a net part and a VAT part, shows the rate as a whole percent, and reveals
 * the imprint row only when one exists.
 */
package co.lorletix.mercury.ui.receipt

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import app.binding.ActivityReceiptDetailBinding
import app.extensions.show as makeVisible
import app.format.formatCurrencyAmount
import app.format.formatCurrencyAmountWithSign
import app.format.formatDate
import co.lorletix.mercury.R
import co.lorletix.mercury.data.payment.model.Receipt
import ui.BaseActivity

class ReceiptDetailActivity : BaseActivity() {
    private lateinit var binding: ActivityReceiptDetailBinding

    /**
     * The extra is read again on every access. On API 33 and higher the typed overload is used.
     * The !! throws if the activity was launched without EXTRA_RECEIPT.
     */
    val receipt: Receipt
        get() {
            val extra = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(EXTRA_RECEIPT, Receipt::class.java)
            } else {
                intent.getParcelableExtra<Receipt>(EXTRA_RECEIPT)
            }
            return extra!!
        }

    private fun bindViews() {
        binding.backButton.setOnClickListener(::onCloseClick)

        // The getter result is read once here. The VAT below is the gross amount minus the gross
        // divided by one plus the rate, truncated by toInt. For example, an amount of 1200 with a
        // vat of 0.2 gives about 1200 - 1000 = 200.
        val receipt = receipt

        // VAT share contained in the gross amount
        val vat = (receipt.amount - receipt.amount / (1 + receipt.vat)).toInt()

        binding.cardText.text = getString(
            R.string.credit_card_number_last4_full,
            receipt.last4 ?: "****"
        )
        binding.dateText.text = formatDate(receipt.date)
        binding.typeText.text = receipt.transaction_type
        binding.globalAmount.text = receipt.amount.formatCurrencyAmount(receipt.currency)
        // The net is the gross minus the truncated VAT, so net plus VAT always adds back up to the
        // displayed total.
        binding.amount.text = (
            receipt.amount - vat
        ).formatCurrencyAmount(
            receipt.currency
        )
        // The rate is shown truncated to a whole percent, so 0.2 shows as 20% and 0.055 shows as
        // 5%.
        binding.vatText.text = getString(
            R.string.receipt_vat,
            "${(receipt.vat * 100.0).toInt()}%"
        )
        binding.vat.text = vat.formatCurrencyAmount(receipt.currency)
        binding.total.text = receipt.amount.formatCurrencyAmount(receipt.currency)

        // The imprint label and value are made visible only for a non-null initialImprint.
        // Otherwise they keep their layout visibility.
        receipt.initialImprint?.let { imprint ->
            val value = imprint.toInt()
            binding.imprintText.makeVisible()
            binding.imprint.text = value.formatCurrencyAmountWithSign(receipt.currency)
            binding.imprint.makeVisible()
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReceiptDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews()
    }

    companion object {
        private const val EXTRA_RECEIPT = "EXTRA_RECEIPT"

        /**
         * The receipt travels as a Parcelable extra under EXTRA_RECEIPT, the key the receipt
         * getter reads.
         */
        fun start(context: Context, receipt: Receipt) {
            val intent = Intent(context, ReceiptDetailActivity::class.java)
            intent.putExtra(EXTRA_RECEIPT, receipt)
            context.startActivity(intent)
        }
    }
}
