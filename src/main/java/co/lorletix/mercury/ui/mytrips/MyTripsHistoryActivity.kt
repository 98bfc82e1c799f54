/*
 * Hosts the trip history screen. The activity sets Compose content inside PonyTheme and hands the
 * container a Koin-provided view model and a callback that ends the activity.
 */
package co.lorletix.mercury.ui.mytrips

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme
import mytrips.LocaleSettings

class MyTripsHistoryActivity : AppCompatActivity() {

    private val viewModel: LocaleSettings by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PonyTheme {
                MyTripsHistoryScreenContainer(viewModel = viewModel) { finish() }
            }
        }
    }
}
