/*
 * Shows confirmation of a finished transfer. start packs the account string and the Cash amount
 * into the Intent, and initViews reads them back to fill in the amount, the account and the
 * current date. Both the back button and the close button finish the screen.
 */
package co.lorletix.mercury.ui.transfer

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import app.binding.TransferCompletedBinding
import app.format.formatBalance
import app.format.formatDate
import co.lorletix.mercury.entities.Cash
import java.util.Date
import ui.BaseActivity

class TransferCompletedActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ACCOUNT = "EXTRA_ACCOUNT"
        private const val EXTRA_AMOUNT = "EXTRA_AMOUNT"

        fun start(context: Context, account: String, amount: Cash) {
            val intent = Intent(context, TransferCompletedActivity::class.java).apply {
                putExtra(EXTRA_ACCOUNT, account)
                // Cash is stored as a Parcelable extra, which is how initViews reads it back.
                putExtra(EXTRA_AMOUNT, amount)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: TransferCompletedBinding

    private fun initViews() {
        binding.backBt.setOnClickListener(::onBackClick)
        // Gives this view an empty listener, so taps on it are consumed and do nothing.
        binding.activityTransferCompletedClickHandler.setOnClickListener(::onNoOpClick)
        binding.activityTransferCompletedValidateBt.setOnClickListener(::onCloseClick)

        // API 33 and above use the typed getParcelableExtra overload, and older versions fall back
        // to the generic form.
        val amount = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_AMOUNT, Cash::class.java)
        } else {
            intent.getParcelableExtra<Cash>(EXTRA_AMOUNT)
        }

        // The amount is required: opening this screen without EXTRA_AMOUNT throws here.
        binding.activityTransferCompletedAmount.setText(formatBalance(amount!!))
        binding.activityTransferCompletedAccount.setText(intent.getStringExtra(EXTRA_ACCOUNT))
        // The date shown is the moment this screen is built.
        binding.activityTransferCompletedDate.setText(formatDate(Date()))
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onNoOpClick(view: View) {
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TransferCompletedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }
}
