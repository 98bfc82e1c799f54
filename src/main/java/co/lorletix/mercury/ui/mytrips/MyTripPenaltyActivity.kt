/*
 * Opens the screen for one penalty. start() stores the penalty id in the intent, and onCreate
 * renders the themed screen, then copies that id into the view model's contestationId field for
 * the screen to use.
 */
package co.lorletix.mercury.ui.mytrips

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import ui.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme
import mytrips.MyTripPenaltyContainerScreen
import mytrips.MyTripPenaltyViewModel

class MyTripPenaltyActivity : BaseActivity() {

    private val viewModel: MyTripPenaltyViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                MyTripPenaltyContainerScreen(
                    vm = viewModel,
                    goBack = { finish() }
                )
            }
        }
        // A missing extra becomes an empty string. Unlike the trip details activity, this id is
        // set once per creation, not on every start.
        val penaltyId = intent.getStringExtra(EXTRA_PENALTY_ID).orEmpty()
        viewModel.contestationId = penaltyId
    }

    companion object {

        fun start(context: Context, penaltyId: String) {
            val intent = Intent(context, MyTripPenaltyActivity::class.java)
            intent.putExtra(EXTRA_PENALTY_ID, penaltyId)
            context.startActivity(intent)
        }

        private const val EXTRA_PENALTY_ID = "EXTRA_PENALTY_ID"
    }
}
