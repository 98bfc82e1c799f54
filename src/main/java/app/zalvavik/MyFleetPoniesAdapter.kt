/*
 * Shows a list whose position 0 is an add-action Compose view and whose other positions are
 * MyFleetPonyView rows, each bound to a Pair<String, AdoptedVehicleModel>. getItemViewType picks
 * the row type from the position alone. onCreateViewHolder builds the matching view and gives each
 * pony row the listener. onBindViewHolder hands each pair to its row.
 */
package app.zalvavik

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import ui.ItemListAdapter

class MyFleetPoniesAdapter(private val _listener: MyFleetPonyView.MyFleetPonyListener)
    : ItemListAdapter<Any>() {
    companion object {
        private const val AddPonyView = 0
        /**
         * This constant has the same name as the view class, so the class is written with its full
         * package name wherever this adapter uses it.
         */
        private const val MyFleetPonyView = 1
    }

    /**
     * Only pony rows need binding, because the header's content is set once when its ComposeView
     * is created.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (holder.itemViewType) {
            MyFleetPonyView -> {
                val ponyView = holder.itemView as app.zalvavik.MyFleetPonyView
                @Suppress("UNCHECKED_CAST")
                val statusItem = getItem(position) as Pair<String, AdoptedVehicleModel>
                ponyView.setModel(statusItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = when (viewType) {
        AddPonyView ->
            ItemViewHolder(ComposeView(parent.context).apply {
                setContent(FleetPoniesComposables.actionLambda)
            })
        MyFleetPonyView ->
            ItemViewHolder(
                app.zalvavik.MyFleetPonyView(parent.context)
                    .apply { listener = this@MyFleetPoniesAdapter._listener }
            )
        else ->
            throw IllegalArgumentException("Unknown view type")
    }

    /**
     * The type comes only from the position, so the item list must hold a non-pair at index 0 and
     * pairs after it, or the casts in onBindViewHolder and getItemId fail.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> AddPonyView
        else -> MyFleetPonyView
    }

    @Suppress("UNCHECKED_CAST")
    override fun getItemId(position: Int): Long = when (getItemViewType(position)) {
        AddPonyView -> 0L
        // Pair's hashCode combines the id string and the model, so equal pairs get the same id.
        MyFleetPonyView -> (getItem(position) as Pair<String, AdoptedVehicleModel>).hashCode().toLong()
        else -> 0L
    }

    init {
        // Stable ids are set in init, before the adapter is attached to a RecyclerView and gains
        // observers.
        setHasStableIds(true)
    }
}
