/*
 * Holds a private item list for a RecyclerView adapter and pairs each change with the matching
 * notify call. Subclasses still create and bind the views. Single inserts notify one position,
 * while bulk add, clear and replace notify the whole data set.
 */
package ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A working, abstract adapter which handles methods such as [ItemListAdapter.addAll],
 * [ItemListAdapter.getItem] and [ItemListAdapter.insertItem].
 */
abstract class ItemListAdapter<T>() : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {

    private val items: ArrayList<T> = ArrayList()

    open fun insertItem(index: Int, item: T){
        //an index past the end adds the item at the last spot
        val min = index.coerceAtMost(items.size)
        items.add(min,item)
        notifyItemInserted(min)
    }

    open fun addItem(item: T) {
        // With 3 items this inserts at index 3 and notifies that position.
        insertItem(items.size, item)
    }

    open fun addAll(dataList: List<T>){
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Items reach the callback typed as Any?, not T.
     */
    open fun forEachIndexed(f: (index: Int, Any?) -> Unit) {
        items.forEachIndexed { index, item ->
            f(index, item)
        }
    }

    open fun clearItems(){
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    open fun getItem(index: Int): T = items[index.coerceAtMost(items.size)]

    /**
     * Returns -1 when no item matches.
     */
    open fun indexOfFirstMatch(filter: (T) -> kotlin.Boolean) = items.indexOfFirst { item ->
        filter(item)
    }

    open fun setItems(dataset: List<T>) {
        // Replacing the list triggers two full-data-set notifications, one for the clear and one
        // for the add.
        clearItems()
        addAll(dataset)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
