/*
 * Shows the documents screen in Compose and takes its PassUploadViewModel from Koin. Both the
 * screen's back action and the system back button go through the view model, which decides whether
 * the activity closes.
 */
package co.lorletix.mercury.ui.documents

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import ui.BaseActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import passupload.MyDocumentsScreenContainer
import documents.PassUploadViewModel
import ui.theme.PonyTheme

class MyDocumentsActivity : BaseActivity() {

    /**
     * Created on first use, during composition on the main thread, so no locking is used.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<PassUploadViewModel>()
    }

    private fun finishIfReady() {
        // A false result keeps the activity open.
        if (viewModel.handleBackPressed()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                MyDocumentsScreenContainer(viewModel = viewModel, onBackPressed = { finishIfReady() })
            }
        }

        // This callback, tied to the activity's lifecycle, replaces the default back behaviour of
        // finishing the activity.
        onBackPressedDispatcher.addCallback(this) {
            finishIfReady()
        }
    }
}
