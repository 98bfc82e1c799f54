/*
 * Lists receipts page by page and appends a spinner footer while another page may exist. Binding
 * the footer asks the listener for receipts after the last one shown, which drives paging from
 * scrolling. Each new batch resets the page flag before the parent stores it.
 */
package app.receipts

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.receiptitem.ReceiptItemView
import co.lorletix.mercury.data.payment.model.Receipt
import ui.ItemListAdapter

class ReceiptListAdapter(
  private val listener: ReceiptListener
) : ItemListAdapter<Receipt>() {

  init {
    setHasStableIds(true)
  }

  private var hasMorePages = true

  override fun addAll(dataList: List<Receipt>) {
    // Only the size of the latest batch counts: appending 20 keeps the footer, and appending 7
    // removes it.
    hasMorePages = dataList.size >= PAGE_SIZE
    super.addAll(dataList)
  }

  override fun setItems(dataset: List<Receipt>) {
    hasMorePages = dataset.size >= PAGE_SIZE
    super.setItems(dataset)
  }

  // The loading footer follows the receipts while another page may come.
  override fun getItemCount() = super.getItemCount() + if (hasMorePages) 1 else 0

  override fun getItemId(position: Int): Long {
    return when {
      // The footer needs a fixed ID that cannot collide with receipt hash codes, for stable IDs.
      hasMorePages && position == itemCount - 1 -> Long.MAX_VALUE // Loading Footer
      else -> (getItem(position) as Receipt).hashCode().toLong()
    }
  }

  override fun getItemViewType(position: Int): Int {
    return when {
      // With 20 receipts and more pages, the count is 21 and position 20 is the footer, type 1.
      hasMorePages && position == itemCount - 1 -> 1 // Loading Footer
      else -> 0
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemListAdapter.ItemViewHolder {
    val view: View = when (viewType) {
      0 -> ReceiptItemView(parent.context)
      1 -> ProgressBar(parent.context).apply { isIndeterminate = true }
      else -> throw IllegalArgumentException("Unknown view type")
    }
    return ItemListAdapter.ItemViewHolder(view)
  }

  override fun onBindViewHolder(holder: ItemListAdapter.ItemViewHolder, position: Int) {
    when (holder.itemViewType) {
      0 -> (holder.itemView as ReceiptItemView).bind(
          receipt = getItem(position) as Receipt,
          listener = listener
      )
      // On first load, hasMorePages starts true, so the footer can sit at position 0 with no
      // receipt before it. The guard skips loading in that case.
      1 -> if (position > 0) listener.loadReceiptsById((getItem(position - 1) as Receipt).id)
    }
  }

  interface ReceiptListener : ReceiptItemView.ReceiptItemListener {

    fun loadReceiptsById(receiptId: String)
  }

  companion object {

    private const val PAGE_SIZE = 20
  }
}
