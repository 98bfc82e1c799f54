/*
 * Shows the end-of-ride summary screen in Compose, backed by a Koin-supplied view model. When the
 * start helper passes a true BLE error flag, a dialog opens whose two buttons both lead to the
 * bike-finding screen. Only the second button also passes the scan redirect value. Back presses
 * are consumed by an empty callback.
 */
package co.lorletix.mercury.ui.summary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import app.summary.RideSummaryViewModel
import summary.SummaryScreenContainer
import app.ui.dialog.GenericDialog
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import com.google.android.gms.maps.MapsInitializer
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.BaseActivity
import ui.theme.PonyTheme as AppTheme

class SummaryActivity : BaseActivity() {

    /**
     * This is a plain field that is not saved in the instance state, so it starts as false again
     * whenever the activity is recreated.
     */
    private var bleErrorShown = false

    /**
     * Created on first use, by Koin, on the main thread.
     */
    private val viewModel: RideSummaryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Maps is initialized before setContent, so it is ready before any composition runs.
        MapsInitializer.initialize(this)

        setContent {
            AppTheme {
                SummaryScreenContainer(viewModel)
            }
        }

        if (!bleErrorShown && intent.getBooleanExtra("EXTRA_BLE_ERROR", false)) {
            GenericDialog(this).showWithButtons(
                getString(R.string.error_ble_unlock_end_trip_title),
                getString(R.string.error_ble_unlock_end_trip_body),
                getString(R.string.error_ble_unlock_end_trip_cta),
                getString(R.string.error_ble_unlock_end_trip_find_another_cta),
                {
                    FindBikesActivity.start(this@SummaryActivity)
                },
                {
                    FindBikesActivity.start(this@SummaryActivity, "EXTRA_REDIRECT_TO_SCAN")
                },
            ).show()
            bleErrorShown = true
        }

        // Block back navigation: back presses are consumed and ignored
        onBackPressedDispatcher.addCallback(this) { }
    }

    companion object {
        fun start(context: Context, bleError: Boolean) {
            val intent = Intent(context, SummaryActivity::class.java)
            // This key must match the one read in onCreate, or the dialog never shows.
            intent.putExtra("EXTRA_BLE_ERROR", bleError)

            context.startActivity(intent)
        }
    }
}
