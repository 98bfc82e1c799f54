/*
 * Hosts the account screen in Compose, handing it the subscription view model and an action that
 * closes this activity.
 */
package co.lorletix.mercury.ui.myaccount

import ui.myaccount.MyAccountScreenContainer
import ui.myaccount.SubscriptionViewModel
import android.os.Bundle
import androidx.activity.compose.setContent
import ui.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyAccountActivity : BaseActivity() {
    
    /**
     * Resolved lazily through Koin, so the instance is created on first access inside setContent.
     */
    private val viewModel: SubscriptionViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContent {
            MyAccountScreenContainer(
                vm = viewModel,
                action = { finish() }
            )
        }
    }
}
