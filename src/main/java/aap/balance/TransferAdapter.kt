/*
 * Shows TransferRequest items as TransferItemView rows that are built in code, with stable ids
 * taken from each request's id.
 */
package aap.balance

import android.view.ViewGroup
import co.lorletix.mercury.data.aap.model.TransferRequest
import ui.ItemListAdapter

class TransferAdapter : ItemListAdapter<TransferRequest>() {
    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // The id's hash is widened to Long, so a row keeps its id when it moves to another
        // position.
        return getItem(position).id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (holder.itemView as TransferItemView).model = getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val context = parent.context
        return ItemViewHolder(TransferItemView(context))
    }
}
