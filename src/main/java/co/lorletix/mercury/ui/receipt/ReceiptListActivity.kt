/*
 * Lists receipts from BankRepository and switches one of four registered views into sight (data,
 * loading, empty or error) through LoadingController. onCreate inflates the binding, then
 * bindViews attaches the state layout, wires the back and retry clicks and starts loadReceipts.
 * loadReceipts runs in the controller scope. It builds the adapter once, clears it, refreshes from
 * the repository, and then shows the matching state. Adapter callbacks either open
 * ReceiptDetailActivity or append more receipts, and onDestroy detaches the controller that
 * bindViews attached.
 */
package co.lorletix.mercury.ui.receipt

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ReceiptListBinding
import app.receipts.ReceiptListAdapter
import bank.BankRepository
import co.lorletix.mercury.R
import co.lorletix.mercury.data.payment.model.Receipt
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import loading.LoadingController
import loading.StateLayoutBuilder
import decoration.SpacingItemDecoration
import ui.ControllerActivity

class ReceiptListActivity : ControllerActivity(), ReceiptListAdapter.ReceiptListener {
    private lateinit var binding: ReceiptListBinding

    private var adapter: ReceiptListAdapter? = null

    @Inject
    lateinit var vm: BankRepository

    /**
     * The four ids registered here are the same ones later passed to LoadingController.show to
     * pick which view is visible.
     */
    private fun bindViews() {
        // State ids: 1056 data, 1057 loading, 1062 empty, 1058 error
        LoadingController.attach(
            StateLayoutBuilder
                .forActivity(this)
                .layout(1056, R.id.activity_receipt_recycler)
                .layout(1057, R.id.activity_receipt_progress)
                .layout(1062, R.id.activity_receipt_info_text)
                .layout(1058, R.id.activity_receipt_error_text)
                .build(1057)
        )

        binding.backBt.setOnClickListener(::onCloseClick)
        binding.activityReceiptErrorText.setOnClickListener(::onRetryClick)
        loadReceipts()
    }

    /**
     * Launched in the controller scope, so it returns that Job. Retry calls it again with the
     * adapter already set.
     */
    private fun loadReceipts() = controller.launch {
        LoadingController.show(this@ReceiptListActivity, 1057)

        binding.apply {
            // The adapter, layout manager and spacing decoration are set up only on the first
            // load. A retry therefore reuses them and does not stack another decoration.
            if (adapter == null) {
                adapter = ReceiptListAdapter(this@ReceiptListActivity)

                adapter?.let {
                    activityReceiptRecycler.adapter = it
                }

                activityReceiptRecycler.layoutManager = LinearLayoutManager(this@ReceiptListActivity)

                val spacingItemDecoration = SpacingItemDecoration(
                    activityReceiptRecycler.resources,
                    R.dimen.default_padding_double,
                    R.dimen.default_padding_double,
                    R.dimen.default_padding_double,
                    R.dimen.default_padding_half,
                )
                activityReceiptRecycler.addItemDecoration(spacingItemDecoration)
            }
        }

        // Old rows are cleared before refreshing, so an error or empty state never sits over stale
        // items.
        adapter?.clearItems()

        // CancellationException is rethrown so cancellation of the scope propagates. Any other
        // exception switches to the error view and ends this load early.
        val receipts = try {
            vm.refresh()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoadingController.show(this@ReceiptListActivity, 1058)
            return@launch
        }

        // An empty result shows the empty-state text. Otherwise the items go into the adapter
        // before the list view is shown.
        if (receipts.isEmpty()) {
            LoadingController.show(this@ReceiptListActivity, 1062)
        } else {
            adapter?.setItems(receipts)
            LoadingController.show(this@ReceiptListActivity, 1056)
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Tapping the error text re-enters loadReceipts, which starts again from the loading state.
     */
    private fun onRetryClick(view: View) {
        loadReceipts()
    }

    override fun onReceiptClicked(model: Receipt) {
        ReceiptDetailActivity.start(this, model)
    }

    /**
     * Receipts fetched for the id are appended to the current items without clearing them or
     * changing the visible state. Nothing is fetched while the adapter is still null.
     */
    override fun loadReceiptsById(receiptId: String) {
        controller.launch {

            adapter?.let {
                val receipts = vm.fetchAccount(receiptId)
                it.addAll(receipts)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReceiptListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews()
    }

    /**
     * Pairs with the attach in bindViews, so the controller stops referring to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoadingController.detach(this)
    }
}
