/*
 * Shows the about screen in Compose: an app bar whose title comes from resources and whose back
 * action calls onBack, above the app name and the running version in teal.
 */
package about

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.PonyAppBar
import co.lorletix.mercury.BuildConfig
import co.lorletix.mercury.R
import ui.theme.Spacing
import ui.theme.teal

/** The about page: the app's name and the version it runs; [onBack] leaves it. */
@Composable
fun AboutContent(onBack: () -> Unit) {
    Column {
        PonyAppBar(title = stringResource(R.string.about_pony), navigationAction = onBack)
        Column(modifier = Modifier.fillMaxWidth().padding(Spacing.m)) {
            Text(text = stringResource(R.string.app_name), color = teal, style = MaterialTheme.typography.h6)
            // Joins the version name and code with an underscore: name 2.3.1 with code 231 shows
            // as 2.3.1_231.
            Text(text = "${BuildConfig.VERSION_NAME}_${BuildConfig.VERSION_CODE}", color = teal, style = MaterialTheme.typography.body1)
        }
    }
}
