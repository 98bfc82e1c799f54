/*
 * Dialog that edits a vehicle's name and gender, then passes the vehicle id, trimmed name and
 * gender to a callback set through setListener. The init block fills the fields from the given
 * pair and wires the buttons. The two checkboxes are kept mutually exclusive by hand. Save shows
 * an inline error for a blank name and keeps the dialog open.
 */
package app.vehicle

import android.app.Dialog
import android.content.Context
import app.binding.RenameDialogBinding
import co.lorletix.mercury.R
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel

class RenameVehicleDialog(context: Context, vehicle: Pair<String, AdoptedVehicleModel>) : Dialog(context, R.style.DialogTheme_LoadingDialog) {

    private lateinit var binding: RenameDialogBinding
    private var listener: ((String, String, String) -> Unit)? = null
    private var onDone: (() -> Unit)? = null

    init {
        binding = RenameDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val vehicleId = vehicle.first
        val vehicleInfo = vehicle.second

        binding.nameInput.setText(vehicleInfo.name)
        binding.maleCheckbox.setOnClickListener { selectMale() }
        binding.femaleCheckbox.setOnClickListener { selectFemale() }
        binding.cancelButton.setOnClickListener { onCancelClick() }
        binding.successButton.setOnClickListener { onSaveClick(vehicleId) }
        bindGender(vehicleInfo.gender)
    }

    private fun selectMale() {
        binding.maleCheckbox.isChecked = true
        binding.femaleCheckbox.isChecked = false
    }

    private fun selectFemale() {
        binding.femaleCheckbox.isChecked = true
        binding.maleCheckbox.isChecked = false
    }

    private fun onCancelClick() {
        onDone?.invoke()
        dismiss()
    }

    private fun onSaveClick(vehicleId: String) {
        binding.nameLayout.error = null

        val name = binding.nameInput.text?.toString().orEmpty().trim()
        // Gender is read only from the male box, so if neither box is checked "female" is sent.
        val gender = if (binding.maleCheckbox.isChecked) "male" else "female"

        // A name such as "   " trims to empty, so the error shows and the listener is not called.
        if (name.isEmpty()) {
            binding.nameLayout.error = context.getString(R.string.generic_error_empty_name)
            return
        }

        listener?.invoke(vehicleId, name, gender)
        dismiss()
    }

    /**
     * Any value other than exactly "male", including "Male", checks the female box.
     */
    private fun bindGender(gender: String) {
        if (gender == "male") {
            binding.maleCheckbox.isChecked = true
            binding.femaleCheckbox.isChecked = false
        } else {
            binding.maleCheckbox.isChecked = false
            binding.femaleCheckbox.isChecked = true
        }
    }

    /**
     * Returns this dialog so the call can be chained before show(); with no listener set, save
     * only closes the dialog.
     */
    fun setListener(listener: ((String, String, String) -> Unit)) : RenameVehicleDialog =
            apply { this.listener = listener }

}
