/*
 * Shows the trips list in the app theme and passes the screen a reference to finish, so the screen
 * can close this activity.
 */
package co.lorletix.mercury.ui.mytrips

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import ui.theme.PonyTheme
import mytrips.MyTripsScreen

class MyTripsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                MyTripsScreen(this::finish)
            }
        }
    }
}
