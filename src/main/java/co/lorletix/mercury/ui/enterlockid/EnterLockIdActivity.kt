/*
 * A screen where the user types a vehicle lock id, which is upper-cased as it is typed and
 * submitted by the Done key or the done button. submitLockId checks the phone battery against a
 * threshold for the vehicle type, using thresholds that arrive from the view model's state. It
 * then checks the id length. Finally it either returns the id to the calling screen on a group
 * ride or asks the view model to unlock the vehicle. The done button stays disabled while an
 * unlock is pending and is enabled again in onRestart.
 */
package co.lorletix.mercury.ui.enterlockid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import ui.BaseComponentActivity
import co.lorletix.mercury.R
import co.lorletix.mercury.data.vehicles.getVehicleTypeFromId
import co.lorletix.mercury.ui.warning.WarningLowBatteryActivity
import app.binding.ActivityEnterLockIdBinding
import app.extensions.defaultIntentConfig
import app.extensions.batteryLevel
import app.extensions.hasValidLength
import app.extensions.showToast
import extensions.TextViews.textOf
import extensions.toUpperCaseLocale
import app.unlock2.UnlockViewModel
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

class EnterLockIdActivity : BaseComponentActivity() {

    companion object {
        /**
         * A group ride starts this screen for a result so that the caller gets the entered id
         * back. Otherwise it starts normally with defaultIntentConfig, and because the extra is
         * absent, submitLockId reads false.
         */
        fun start(activity: AppCompatActivity, isGroupRide: Boolean) {
            if (isGroupRide) {
                val intent = Intent(activity, EnterLockIdActivity::class.java)
                intent.putExtra("EXTRA_IS_GROUP_RIDE", isGroupRide)
                activity.startActivityForResult(intent, 100)
            } else {
                val intent = Intent(activity, EnterLockIdActivity::class.java)
                defaultIntentConfig(intent)
                activity.startActivity(intent)
            }
        }
    }

    private lateinit var binding: ActivityEnterLockIdBinding
    private var vehicleId = ""
    /**
     * Keyed by vehicle type and replaced on each state emission; it is empty until the first one,
     * so every lookup gives the 0 fallback.
     */
    private var batteryThresholds: Map<String, Float> = mapOf()

    lateinit var vm: UnlockViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first dependency is resolved through Koin with this activity as its parameter, and
        // the second is resolved with no parameters.
        vm = UnlockViewModel(get { parametersOf(this) }, get())

        binding = ActivityEnterLockIdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.codeEntry.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.doneButton.isEnabled) {
                submitLockId()
            }
            // Returning false lets the editor's default handling of the action run as well.
            false
        }

        val uppercaseTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Detached while the text is rewritten so the change does not trigger this watcher again
                binding.codeEntry.removeTextChangedListener(this)
                // setTextKeepState keeps the cursor position while the whole text is replaced by
                // its upper-case form.
                binding.codeEntry.setTextKeepState(s.toString().toUpperCaseLocale())
                binding.codeEntry.addTextChangedListener(this)
            }
        }

        binding.codeEntry.addTextChangedListener(uppercaseTextWatcher)

        binding.doneButton.setOnClickListener {
            submitLockId()
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        vm.state.observe(this) {
            batteryThresholds = it
        }

        binding.codeEntry.requestFocus()
    }

    override fun onRestart() {
        super.onRestart()
        // Back from the unlock screen, e.g. after a failed unlock: the id may be sent again.
        binding.doneButton.isEnabled = true
    }

    private fun submitLockId() {
        // The text is upper-cased again here, so the type lookup and the sent id match what is
        // displayed.
        vehicleId = textOf(binding.codeEntry).toUpperCaseLocale()
        val vehicleType = getVehicleTypeFromId(vehicleId)
        // An unknown type gets a threshold of 0, so the battery check cannot stop it unless the
        // scaled level is negative.
        val selectedThreshold = batteryThresholds[vehicleType] ?: 0f
        // The battery level is scaled by 100 first. For example, 0.15 becomes 15, which is below a
        // threshold of 20 and opens the warning. This check runs before the length check, so a
        // short id still shows the warning.
        if (batteryLevel() * 100 < selectedThreshold) {
            val intent = Intent(this, WarningLowBatteryActivity::class.java)
            defaultIntentConfig(intent)
            startActivity(intent)
        } else if (!vehicleId.hasValidLength()) {
            showToast(R.string.error_vehicle_id_too_short)
        } else if (intent.getBooleanExtra("EXTRA_IS_GROUP_RIDE", false)) {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("EXTRA_RESULT_VEHICLE_ID", vehicleId)
            })
            finish()
        } else {
            // Disabled before the request so that repeated taps cannot send it twice.
            binding.doneButton.isEnabled = false
            vm.unlockVehicle(vehicleId)
        }
    }
}
