/*
 * Row view for one transfer request. Assigning model stores the request, then writes its date,
 * amount and localized status into the inflated layout. Clicking the row opens a dialog. Statuses
 * that TRANSFER_KNOWN_STATUS does not mark true get a generic error dialog. Known statuses get a
 * title and body chosen by the status string.
 */
package aap.balance

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.FleetTransferRequestItemBinding
import app.format.formatBalance
import app.format.formatDate
import app.format.parseAnyDate
import app.ui.dialog.GenericDialog
import co.lorletix.mercury.R
import co.lorletix.mercury.data.aap.model.TRANSFER_KNOWN_STATUS
import co.lorletix.mercury.data.aap.model.TransferRequest
import co.lorletix.mercury.entities.Cash

class TransferItemView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr, defStyleRes
) {
    /**
     * Inflating with attachToParent set to true makes the item layout a child of this FrameLayout.
     */
    private val binding = FleetTransferRequestItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var current: TransferRequest? = null

    init {
        // The view is built in code with no parent params, so these make the row fill the list's
        // width.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Reading model before it is first assigned throws, because the getter force-unwraps current.
     */
    var model: TransferRequest
        get() = current!!
        set(value) {
            current = value
            bind(value)
        }

    private fun bind(request: TransferRequest) {
        binding.dateText.text = formatDate(parseAnyDate(request.createdAt))
        binding.amountText.text = formatBalance(Cash(request.amount.toInt(), request.currency))
        binding.statusText.text = request.status_localized
        // The listener is replaced on every bind, so a recycled row opens the dialog for the
        // request it shows now.
        setOnClickListener { view ->
            showStatusDialog(request, this, view)
        }
    }

    private fun showStatusDialog(model: TransferRequest, item: TransferItemView, view: View) {
        // A missing key gives null and counts as unknown, just like false.
        if (TRANSFER_KNOWN_STATUS.get(model.status) != true) {
            GenericDialog(item.context)
                .showError()
                .show()
        }
        else {
            // A known status that is not one of the four listed falls into else and shows the
            // canceled title and body.
            GenericDialog(item.context)
                .showTitled(
                    title = item.context.getString(
                        when (model.status) {
                            "succeeded" -> R.string.withdrawal_modal_title_succeeded
                            "initialized" -> R.string.withdrawal_modal_title_initialized
                            "needs_approval" -> R.string.withdrawal_modal_title_needs_approval
                            "rejected" -> R.string.withdrawal_modal_title_rejected
                            else -> R.string.withdrawal_modal_title_canceled
                        }
                    ),
                    body = item.context.getString(
                        when (model.status) {
                            "succeeded" -> R.string.withdrawal_modal_body_succeeded
                            "initialized" -> R.string.withdrawal_modal_body_initialized
                            "needs_approval" -> R.string.withdrawal_modal_body_needs_approval
                            "rejected" -> R.string.withdrawal_modal_body_rejected
                            else -> R.string.withdrawal_modal_body_canceled
                        }
                    )
                )
                .show()
        }
    }
}
