/*
 * Shows the about screen with Compose: setContent renders AboutContent inside PonyTheme and passes
 * onBackPressed as its back action.
 */
package co.lorletix.mercury.ui.about

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import about.AboutContent
import ui.theme.PonyTheme

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PonyTheme {
                AboutContent(::onBackPressed)
            }
        }
    }

}
