/*
 * Hosts the Compose legal screens and finishes the activity when the container calls its close
 * callback, returning to the caller.
 */
package co.lorletix.mercury.ui.legals

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import legals.LegalsScreenContainer

class LegalsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LegalsScreenContainer {
                finish()
            }
        }
    }
}
