/*
 * Shows the low-battery warning layout through view binding as a full screen; tapping its close
 * view finishes the activity, which returns to whatever lies beneath it on the back stack.
 */
package co.lorletix.mercury.ui.warning

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.WarningLowBatteryBinding

class WarningLowBatteryActivity : AppCompatActivity() {
    private lateinit var binding: WarningLowBatteryBinding

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WarningLowBatteryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.close.setOnClickListener { onCloseClick(it) }
    }
}
