/*
 * Abstract RecyclerView adapter that shows a mixed list of payment methods and header sections. It
 * picks a view type for each item, creates the matching view for that type and binds the item to
 * it with the shared listener.
 */
package payment2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.payments.model.PaymentMethod2
import app.payments.model.PaymentMethodDraft
import app.paymentmethod.ui.PaymentMethodView
import app.paymentmethod.ui.SectionView
import ui.ItemListAdapter

/**
 * A [RecyclerView.Adapter] that displays lists of [PaymentMethod2]s and [PaymentMethodDraft] sections.
 */
abstract class PaymentMethodAdapter(
    private val listener: Listener
) : ItemListAdapter<Any>() {

    interface Listener : PaymentMethodView.PaymentMethodListener, SectionView.SectionListener {
        // empty
    }

    /**
     * Header sections map to 3 and PaymentMethod2 items map to 2; any other item throws, so the
     * list may hold only these two kinds.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is PaymentMethodDraft.HeaderSection -> VIEW_TYPE_SECTION_HEADER
            is PaymentMethod2 -> VIEW_TYPE_PAYMENT_METHOD
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Dispatches on the holder's view type, so each cast relies on onCreateViewHolder having built
     * a SectionView for types 1 and 3 and a PaymentMethodView for type 2.
     */
    fun bindHolder(holder: ItemViewHolder, position: Int) {
        val view = holder.itemView

        when (holder.itemViewType) {
            VIEW_TYPE_SECTION_HEADER, VIEW_TYPE_GENERIC_HEADER -> {
                (view as SectionView).bind(getItem(position) as PaymentMethodDraft, listener)
            }
            VIEW_TYPE_PAYMENT_METHOD -> {
                (view as PaymentMethodView).bind(getItem(position) as PaymentMethod2, listener)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = when (viewType) {
            VIEW_TYPE_GENERIC_HEADER -> SectionView(parent.context)
            VIEW_TYPE_PAYMENT_METHOD -> PaymentMethodView(parent.context)
            VIEW_TYPE_SECTION_HEADER -> SectionView(parent.context)
            else -> throw IllegalArgumentException("Invalid view type")
        }

        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * IDs come from each item's hashCode, so two equal items get the same ID.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).hashCode().toLong()
    }

    init {
        setHasStableIds(true)
    }

    companion object {
        private const val VIEW_TYPE_GENERIC_HEADER = 1
        private const val VIEW_TYPE_PAYMENT_METHOD = 2
        private const val VIEW_TYPE_SECTION_HEADER = 3
    }
}
