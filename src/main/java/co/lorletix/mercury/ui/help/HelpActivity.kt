/*
 * Hosts the help screen in Compose. Koin supplies the view model, the themed container renders it,
 * and the container's back callback finishes the activity.
 */
package co.lorletix.mercury.ui.help

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import app.help.HelpScreenContainer
import app.help.HelpViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme as AppTheme

class HelpActivity : AppCompatActivity() {
    private val viewModel: HelpViewModel by viewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                HelpScreenContainer(vm = viewModel, onBack = { finish() })
            }
        }
    }
}
