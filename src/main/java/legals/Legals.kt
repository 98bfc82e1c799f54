/*
 * Renders a legal-information screen: an app bar with a back action sits above a padded column of
 * four tappable rows separated by dividers. The container wraps the screen in PonyTheme and passes
 * its action through as the back navigation. Three rows open HtmlActivity with a title and a URL
 * taken from string resources, and the last row starts AboutActivity through an explicit intent.
 * The Context is read once from LocalContext during composition, and every click handler then uses
 * that captured value.
 */
package legals

import android.content.Intent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import co.lorletix.mercury.R
import co.lorletix.mercury.ui.about.AboutActivity
import co.lorletix.mercury.ui.web.HtmlActivity

import app.ui.components.PonyAppBar
import ui.theme.PonyTheme
import ui.theme.Spacing
import unnamed.SettingsItem

@Composable
fun LegalsScreenContainer(action: () -> Unit = {}) {
    PonyTheme(
        content = {
            LegalsScreen(
                goBack = action
            )
        },
    )
}

@Composable
fun LegalsScreen(goBack: () -> Unit) {
    // Read here because the click lambdas run outside composition, where LocalContext.current
    // cannot be read.
    val context = LocalContext.current
    Column {
        PonyAppBar(
            title = stringResource(id = R.string.help_menu_legal),
            navigationAction = goBack
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.m)
        ) {
            // clickable comes before padding in the modifier chain, so the touch area also covers
            // the vertical padding around the text.
            SettingsItem(
                text = stringResource(R.string.terms_and_conditions),
                modifier = Modifier
                    .clickable {
                        // Uses context.getString rather than stringResource because this runs in a
                        // click callback, which is not composable.
                        HtmlActivity.start(
                            context,
                            context.getString(R.string.terms_and_conditions),
                            context.getString(R.string.terms_and_conditions_url),
                        )
                    }
                    .padding(vertical = Spacing.s)
            )

            Divider()

            SettingsItem(
                text = stringResource(R.string.terms_of_rental),
                modifier = Modifier
                    .clickable {
                        HtmlActivity.start(
                            context,
                            context.getString(R.string.terms_of_rental),
                            context.getString(R.string.terms_of_rental_url),
                        )
                    }
                    .padding(vertical = Spacing.s)
            )

            Divider()

            SettingsItem(
                text = stringResource(R.string.settings_privacy_policy),
                modifier = Modifier
                    .clickable {
                        HtmlActivity.start(
                            context,
                            context.getString(R.string.settings_privacy_policy),
                            context.getString(R.string.settings_privacy_policy_url),
                        )
                    }
                    .padding(vertical = Spacing.s)
            )

            Divider()

            SettingsItem(
                text = stringResource(R.string.about_pony),
                modifier = Modifier
                    .clickable {
                        // Unlike the rows above, this starts AboutActivity directly instead of
                        // going through HtmlActivity.start, and passes no extras.
                        val intent = Intent(context, AboutActivity::class.java)
                        context.startActivity(intent)
                    }
                    .padding(vertical = Spacing.s)
            )
        }
    }
}
