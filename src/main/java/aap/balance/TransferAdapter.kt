package aap.balance

import android.view.ViewGroup
import co.lorletix.mercury.data.aap.model.TransferRequest
import ui.ItemListAdapter

class TransferAdapter : ItemListAdapter() {
    init {
        // Stable ids let RecyclerView match rows across updates.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash code of the request's id, widened to Long.
        return (getItem(position) as TransferRequest).id.hashCode().toLong()
    }

    /**
     * Every item must be a TransferRequest and every holder a TransferItemView, or the casts
     * throw.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView as TransferItemView).model = getItem(position) as TransferRequest
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        return ViewHolder(TransferItemView(context))
    }
}
