/*
 * Shows one adopted vehicle as a list row, built from a pair of its key and model. setModel stores
 * the pair and binds it: first every control is reset to enabled, then the key prefix and status
 * strings choose colours and disable controls. The view holds no other data. Find, rename, name
 * taps and share toggles go to MyFleetPonyListener, and the share result is written back into the
 * switch.
 */
package app.zalvavik

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import co.lorletix.mercury.R
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.vehicles.getVehicleResFromType
import co.lorletix.mercury.entities.Cash
import app.binding.MyFleetVehicleItemBinding
import app.format.formatBalance

class MyFleetPonyView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Inflated and attached to this layout at construction, so its child views exist before
     * setModel.
     */
    var b: MyFleetVehicleItemBinding = MyFleetVehicleItemBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    /**
     * Null until setModel; getModel throws before then.
     */
    private var model: Pair<String, AdoptedVehicleModel>? = null
    var listener: MyFleetPonyListener? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun bindModel(model: Pair<String, AdoptedVehicleModel>) {
        val vehicleModel = model.second
        b.name.text = vehicleModel.name
        b.region.text = vehicleModel.region
        b.type.setText(getVehicleResFromType(vehicleModel.vehicle_type))
        b.acquisitionDate.text = context.getString(R.string.days, vehicleModel.age_in_days)
        b.rides.text = context.getString(R.string.aap_number_of_rides, vehicleModel.totalRides.toString())
        b.gains.text = formatBalance(
            Cash(vehicleModel.totalRevenue.amount.toInt(), vehicleModel.totalRevenue.currency)
        )
        // Reset to the enabled state before applying the status-specific look.
        b.findButton.setTextColor(context.getColor(R.color.pony_coral))
        b.findButton.isEnabled = true
        b.renameButton.setTextColor(context.getColor(R.color.pony_coral))
        b.renameButton.isEnabled = true
        b.shareSwitch.setTextColor(context.getColor(R.color.pony_coral))
        b.shareSwitch.isEnabled = true
        // Checked means shared, so a vehicle reserved for its owner shows unchecked.
        b.shareSwitch.isChecked = !vehicleModel.isReservedForAngel
        b.verticalSeparator2.visibility = View.VISIBLE
        b.info.visibility = View.VISIBLE
        b.status.text = vehicleModel.aap_status_localized
        // Keys starting with "P" take this branch whatever the status: find and share are disabled
        // and the info panel is hidden.
        if (model.first.startsWith("P")) {
            b.line.setBackgroundColor(context.getColor(R.color.pony_darker_blue))
            b.status.setTextColor(context.getColor(R.color.pony_darker_blue))
            b.findButton.setTextColor(context.getColor(android.R.color.darker_gray))
            b.findButton.isEnabled = false
            b.shareSwitch.setTextColor(context.getColor(android.R.color.darker_gray))
            b.shareSwitch.isEnabled = false
            b.verticalSeparator2.visibility = View.GONE
            b.info.visibility = View.GONE
        } else if (vehicleModel.status != "WAREHOUSE" && vehicleModel.status != "HIDDEN") {
            // For example, key "D12" with status "AVAILABLE" ends here and is shown as dead, the
            // same as any key with status "DEAD".
            if (!model.first.startsWith("D") && vehicleModel.status != "DEAD") {
                b.line.setBackgroundColor(context.getColor(R.color.pony_blue))
                b.status.setTextColor(context.getColor(R.color.pony_blue))
            } else {
                b.line.setBackgroundColor(context.getColor(android.R.color.black))
                b.status.setTextColor(context.getColor(android.R.color.black))
                b.status.setText(R.string.status_dead)
                b.findButton.setTextColor(context.getColor(android.R.color.darker_gray))
                b.findButton.isEnabled = false
                b.renameButton.setTextColor(context.getColor(android.R.color.darker_gray))
                b.renameButton.isEnabled = false
                b.name.setOnClickListener(null)
                b.shareSwitch.setTextColor(context.getColor(android.R.color.darker_gray))
                b.shareSwitch.isEnabled = false
            }
        } else {
            b.line.setBackgroundColor(context.getColor(R.color.pony_coral))
            b.status.setTextColor(context.getColor(R.color.pony_coral))
        }
        // Runs after the status branch, so a hidden vehicle cannot be found even in the blue case.
        if (!vehicleModel.is_visible_on_the_map) {
            b.findButton.setTextColor(context.getColor(android.R.color.darker_gray))
            b.findButton.isEnabled = false
        }
        b.findButton.setOnClickListener {
            // Checks again at click time and falls back to the key when vehicle_id is null.
            if (!model.first.startsWith("P") && vehicleModel.is_visible_on_the_map) {
                listener?.onVehicleSelected(model.second.vehicle_id ?: model.first)
            }
        }
        b.renameButton.setOnClickListener { listener?.onDetailsRequested(model) }
        b.name.setOnClickListener { if (b.renameButton.isEnabled) listener?.onDetailsRequested(model) }
        b.shareSwitch.setOnClickListener {
            // A "P" key's switch is already disabled; this guard still ignores any click that gets
            // through.
            if (model.first.startsWith("P")) return@setOnClickListener
            // The click has already flipped the switch: checked asks to share, so unchecked asks to
            // make the vehicle private. The listener reports whether it ends up private.
            listener?.onVisibilityChange(model.first, !b.shareSwitch.isChecked) { isPrivate ->
                b.shareSwitch.isChecked = !isPrivate
            }
        }
        // info is set up even when the "P" branch has hidden it.
        b.info.setup(vehicleModel)
    }

    fun setModel(model: Pair<String, AdoptedVehicleModel>) {
        this.model = model
        bindModel(model)
    }

    fun getModel(): Pair<String, AdoptedVehicleModel> {
        // Throws NullPointerException if setModel has not been called yet.
        return model!!
    }

    interface MyFleetPonyListener {
        fun onVisibilityChange(vehicleKey: String, shared: Boolean, onResult: (Boolean) -> Unit)
        fun onDetailsRequested(model: Pair<String, AdoptedVehicleModel>)
        fun onVehicleSelected(vehicleId: String)
    }
}
