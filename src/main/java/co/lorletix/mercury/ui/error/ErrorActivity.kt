/*
 * Shows an error screen whose main text is chosen from the error code in the launching intent,
 * with the intent's free-text message shown beneath it. The close button finishes the screen with
 * RESULT_OK.
 */
package co.lorletix.mercury.ui.error

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.lorletix.mercury.R
import app.binding.ActivityErrorBinding
import app.extensions.finishWithResult

class ErrorActivity : AppCompatActivity() {

    companion object

    private lateinit var binding: ActivityErrorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val params = ErrorParams.fromIntent(intent)
        // Maps the error code passed in the intent to its message
        binding.message.setText(
            when (params.error) {
                // Codes 7 and 8 share one message. Any code not listed, including the default 1
                // used when no code is passed, shows the unknown-error text.
                2 -> R.string.flow_lock_not_found_error
                4 -> R.string.flow_bicycle_not_available
                5 -> R.string.flow_no_such_bicycle_error
                6 -> R.string.flow_bluetooth_not_enabled
                7, 8 -> R.string.flow_bicycle_broken_error
                9 -> R.string.flow_failed_to_cancel_journey
                10 -> R.string.error_pls_signin
                11 -> R.string.flow_blocked_user_error_title
                12 -> R.string.generic_no_connection
                13 -> R.string.scooter_low_battery
                else -> R.string.flow_unknown_error
            }
        )

        // This is empty when the intent carried no message.
        binding.extra.text = params.message

        binding.close.setOnClickListener {
            finishWithResult(Activity.RESULT_OK)
        }
    }
}
