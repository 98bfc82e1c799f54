/*
 * Shows the issue-report Compose screen and sends both the screen's back action and system back
 * presses through one view-model check before closing.
 */
package co.lorletix.mercury.ui.report

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import reportissue.ReportIssueScreen
import reportissue.ReportViewModel
import ui.theme.PonyTheme

class ReportIssueActivity : AppCompatActivity() {

    /**
     * Taken from Koin's root scope on first use; NONE skips locking, so only the main thread
     * should read it.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel: ReportViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().scopeRegistry
            .rootScope
            .get(ReportViewModel::class, null, null)
    }

    // Closes the screen only when the view model allows leaving it.
    fun goBack() {
        if (viewModel.canGoBack()) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PonyTheme {
                ReportIssueScreen(viewModel, ::goBack)
            }
        }
        // Replaces the default back handling, so a back press closes nothing unless canGoBack
        // agrees.
        onBackPressedDispatcher.addCallback(this) {
            goBack()
        }
    }
}
