/*
 * Hosts the rewards screen for BenefitsViewModel and finishes when the screen calls its exit
 * lambda.
 */
package co.lorletix.mercury.ui.fenribex

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import app.fenribex.BenefitsViewModel
import app.fenribex.MyRewardsContainerScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme

class MyRewardsActivity : AppCompatActivity() {
    val viewModel: BenefitsViewModel by viewModel()

    /**
     * No back callback is registered, so system back closes the activity by default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PonyTheme {
                MyRewardsContainerScreen(viewModel) { finish() }
            }
        }
    }
}
