/*
 * Shows one trip's details. start() puts the trip id into the launching intent, onCreate renders
 * the themed details screen with that id, and onStart asks the view model to load the same id. A
 * missing extra becomes an empty string, not null.
 */
package co.lorletix.mercury.ui.mytrips

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme
import mytrips.MyTripDetailsViewModel

class MyTripDetailsActivity : AppCompatActivity() {

    private val viewModel: MyTripDetailsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                MytripDetailsScreenContainer(
                    vm = viewModel,
                    tripId = intent.getStringExtra(EXTRA_TRIP_ID).orEmpty(),
                    onBack = { finish() }
                )
                
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returning from the background, so the details are
        // requested again each time the activity becomes visible.
        val tripId = intent.getStringExtra(EXTRA_TRIP_ID).orEmpty()
        viewModel.loadTripDetails(tripId)
    }

    companion object {

        fun start(context: Context, tripId: String) {
            val intent = Intent(context, MyTripDetailsActivity::class.java)
            intent.putExtra(EXTRA_TRIP_ID, tripId)
            context.startActivity(intent)
        }
        
        private const val EXTRA_TRIP_ID = "EXTRA_TRIP_ID"
    }
}
