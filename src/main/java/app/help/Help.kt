/*
 * Shows a help screen in Jetpack Compose. A container composable collects HelpViewModel's state
 * and passes it, along with the view model's setBeginnerMode as a callback, to a stateless screen
 * composable. The screen draws an app bar above a lazy list of menu rows separated by dividers.
 * Two sections, a beginner-mode switch and an Omni link row, appear only when flags in the state
 * allow them. The other rows each launch an activity, open a chat or open a link through the
 * composition's current Context.
 */
package app.help

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.extensions.openLink
import app.format.openCrispChat
import app.ui.components.PonyAppBar
import app.ui.components.PonyMenuItemWithButton
import ui.theme.accent as Accent
import ui.theme.spacingLarge as SpacingLarge
import ui.theme.spacingMedium as SpacingMedium
import ui.theme.spacingSmall as SpacingSmall
import ui.theme.titleColor as TextPrimary
import ui.theme.textSizeMedium as TextSizeMedium
import ui.theme.textSizeSmall as TextSizeSmall
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.legals.LegalsActivity
import co.lorletix.mercury.ui.report.ReportIssueActivity
import co.lorletix.mercury.ui.web.HtmlActivity

/**
 * Stateful wrapper around HelpScreen. Each new value of the view model's state recomposes the
 * screen with that value.
 */
@Composable
fun HelpScreenContainer(
    vm: HelpViewModel,
    onBack: () -> Unit = {},
) {
    // collectAsState is called without an initial value, so the first composition uses the state
    // flow's current value rather than an empty placeholder.
    val state by vm.state.collectAsState()
    // The method reference forwards the switch's Boolean straight to the view model, so the screen
    // itself never touches the view model.
    HelpScreen(
        state = state,
        onToggleBeginnerMode = vm::setBeginnerMode,
        onBack = onBack,
    )
}

/**
 * Every parameter has a default, so the screen can render with a default HelpViewState and no-op
 * callbacks when nothing is supplied.
 */
@Composable
fun HelpScreen(
    state: HelpViewState = HelpViewState(),
    onToggleBeginnerMode: (Boolean) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // This Context is captured by the click lambdas below. They use it to start activities and to
    // resolve strings when clicked, which is why they call context.getString rather than
    // stringResource.
    val context = LocalContext.current
    // Local switch state, reset whenever the incoming state changes
    var beginnerModeEnabled by remember(state.beginnerModeState) { mutableStateOf(state.beginnerModeState) }

    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        PonyAppBar(
            title = stringResource(R.string.help_menu_title),
            navigationAction = onBack,
        )

        // spacedBy inserts SpacingMedium between every pair of items, dividers included, so each
        // divider gets equal space above and below.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(SpacingMedium),
            contentPadding = PaddingValues(top = SpacingMedium, bottom = SpacingLarge, start = SpacingLarge, end = SpacingLarge),
        ) {
            // When the flag is false, both the switch row and its divider are omitted, so the list
            // starts directly with the parking row.
            if (state.showBeginnerMode) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the text column all the width the spacer and switch
                        // leave over, which pushes the switch to the row's end.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Center,
                        ) {
                            Text(
                                text = stringResource(R.string.riding_beginner_mode),
                                style = MaterialTheme.typography.subtitle1,
                                fontSize = TextSizeMedium,
                                color = TextPrimary,
                            )
                            Text(
                                text = stringResource(R.string.riding_beginner_mode_max_speed),
                                style = MaterialTheme.typography.body2,
                                fontSize = TextSizeSmall,
                                color = TextPrimary,
                            )
                        }
                        Spacer(modifier = Modifier.width(SpacingSmall))
                        // The switch updates its local copy first so the thumb moves at once, then
                        // reports to the caller. If the state later arrives with a different
                        // beginnerModeState, the remember key changes and the local value is
                        // replaced by the incoming one.
                        Switch(
                            checked = beginnerModeEnabled,
                            onCheckedChange = { enabled ->
                                beginnerModeEnabled = enabled
                                onToggleBeginnerMode(enabled)
                            },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = MaterialTheme.colors.primary,
                                checkedTrackColor = Accent,
                                checkedTrackAlpha = 1f,
                            ),
                        )
                    }
                }
                item { Divider() }
            }

            // Opens HtmlActivity, passing the same string as both the page title and the row
            // title, plus a URL taken from resources.
            item {
                PonyMenuItemWithButton(
                    title = stringResource(R.string.help_menu_parking),
                    buttonText = stringResource(R.string.help_menu_consult_btn),
                    onClick = { HtmlActivity.Companion.start(context, context.getString(R.string.help_menu_parking), context.getString(R.string.parking_rules_url)) },
                )
            }
            item { Divider() }

            // Starts ReportIssueActivity with an explicit Intent and no extras.
            item {
                PonyMenuItemWithButton(
                    title = stringResource(R.string.help_menu_report),
                    buttonText = stringResource(R.string.help_menu_report_btn),
                    onClick = { context.startActivity(Intent(context, ReportIssueActivity::class.java)) },
                )
            }
            item { Divider() }

            // Delegates opening the contact chat entirely to openCrispChat using the current
            // Context.
            item {
                PonyMenuItemWithButton(
                    title = stringResource(R.string.help_menu_contact),
                    buttonText = stringResource(R.string.generic_contact),
                    onClick = { openCrispChat(context) },
                )
            }
            item { Divider() }

            // Follows the same HtmlActivity pattern as the parking row, with the FAQ title and
            // URL.
            item {
                PonyMenuItemWithButton(
                    title = stringResource(R.string.help_menu_faq),
                    buttonText = stringResource(R.string.help_menu_consult_btn),
                    onClick = { HtmlActivity.Companion.start(context, context.getString(R.string.help_menu_faq), context.getString(R.string.help_menu_faq_url)) },
                )
            }
            item { Divider() }

            // The Omni row carries its own divider. When it is hidden, the FAQ divider leads
            // straight to the legal row, so two dividers never appear in a row.
            if (state.showOmni) {
                item {
                    PonyMenuItemWithButton(
                        title = stringResource(R.string.help_menu_omni_title),
                        subtitle = stringResource(R.string.help_menu_omni_body),
                        buttonText = stringResource(R.string.help_menu_omni_btn),
                        onClick = { context.openLink(context.getString(R.string.help_menu_omni_link)) },
                    )
                }
                item { Divider() }
            }

            // The legal row comes last and has no divider after it, so the list ends on a menu
            // row.
            item {
                PonyMenuItemWithButton(
                    title = stringResource(R.string.help_menu_legal),
                    buttonText = stringResource(R.string.help_menu_consult_btn),
                    onClick = { context.startActivity(Intent(context, LegalsActivity::class.java)) },
                )
            }
        }
    }
}
