/*
 * Draws an adoption screen. The container collects a view model's state flow, draws a top bar with
 * a back arrow and a centered title, and passes the state and two view-model callbacks to the
 * stateless content composable. The content shows a free-trial button, two buttons that open the
 * adoption web site at its map anchor, a list of icon-and-text points, and an FAQ link. A launched
 * effect watches the error, loading and success flags and shows a dialog once loading ends.
 * Dismissing that dialog calls the reload callback, which the container wires to resetState.
 */
package adopt

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.web.HtmlActivity
import app.ui.components.Border
import components.IconText
import app.ui.components.PonyButton
import app.ui.dialog.GenericDialog
import app.extensions.openUri
import ui.theme.green
import ui.theme.grey
import ui.theme.spacingMedium as horizontalPadding
import ui.theme.spacingSmall as itemSpacing
import ui.theme.spacingMedium as mediumSpacing
import ui.theme.teal as primary
import ui.theme.spacingLarge as sectionSpacing
import ui.theme.spacingSmall as smallSpacing
import ui.theme.teal
import ui.theme.titleTextSize as titleFontSize

@Composable
fun AdoptScreenContainer(vm: AdoptViewModel, onBack: () -> Unit = {}) {
    // The delegated state recomposes this composable each time the view model's state flow emits a
    // new value.
    val state by vm.state.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(backgroundColor = primary) {
            // clickable comes before the size and padding modifiers, so the tap area covers the
            // whole square, padding included. The square is the full bar height wide because of
            // aspectRatio(1f). The icon has no content description.
            Icon(
                    Icons.Default.ArrowBack,
                    null,
                    Modifier.clickable { onBack() }.fillMaxHeight().aspectRatio(1f).padding(smallSpacing),
                    tint = green
            )
            // weight(1f) gives the title all the width left beside the back icon and the trailing
            // spacer. Long titles are cut to one line with an ellipsis.
            Text(
                    text = stringResource(id = R.string.aap_adopt),
                    modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                    color = Color.White,
                    fontSize = titleFontSize,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h6
            )
            // Same size as the back icon so the title stays centered
            Spacer(Modifier.fillMaxHeight().aspectRatio(1f))
        }
        // Method references are passed, so the dialog's dismiss calls vm.resetState and the
        // free-trial button calls vm.applyFreeTrial.
        AdoptScreen(state = state, onReload = vm::resetState, onSubscribe = vm::applyFreeTrial)
    }
}

/**
 * With all defaults it can be called with no arguments: it gets a state built with isLoading =
 * false and no-op callbacks.
 */
@Composable
fun AdoptScreen(
        state: AdoptViewState = AdoptViewState(isLoading = false),
        onReload: () -> Unit = {},
        onSubscribe: () -> Unit = {}
) {
    val context = LocalContext.current
    // Grey is used when the free trial is not allowed. This matches the enabled flag passed to the
    // same button below.
    val freeTrialButtonColor = if (state.canUseFreeTrial) green else grey

    // Shows the result dialog once loading is over; dismissing it reloads the state
    LaunchedEffect(state.error, state.isLoading, state.showSuccess) {
        // The effect is keyed on the three flags, so a dialog appears only when one of them
        // changes, not on every recomposition.
        when {
            // While loading, no dialog is shown. When isLoading turns false the effect restarts
            // because isLoading is a key, and the branches below run.
            state.isLoading -> return@LaunchedEffect
            // Error is checked before success, so if both are set only the error dialog appears. A
            // non-null error of any kind shows the same generic message.
            state.error != null -> {
                val dialog = GenericDialog(context).showError(context.getString(R.string.generic_error))
                // The listener is attached before show() so that every dismissal, including a back
                // press, triggers onReload.
                dialog.setOnDismissListener { onReload() }
                dialog.show()
            }
            state.showSuccess -> {
                val dialog = GenericDialog(context).showFreeTrialWait()
                dialog.setOnDismissListener { onReload() }
                dialog.show()
            }
        }
    }

    // verticalScroll comes before padding, so the bottom padding is part of the scrolled content
    // and not a fixed gap outside it.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = mediumSpacing)) {
        Column(
                Modifier.fillMaxWidth().padding(mediumSpacing),
                verticalArrangement = Arrangement.spacedBy(sectionSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                    stringResource(R.string.aap_adopt_subtitle),
                    color = teal,
                    fontSize = titleFontSize,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h6
            )
            Text(
                    stringResource(R.string.aap_adopt_description),
                    color = primary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1
            )
            // height(IntrinsicSize.Min) together with fillMaxHeight on both buttons makes them
            // equal height. If one label wraps to two lines, the other button stretches to match.
            Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                // Only this button shows the loading indicator. It is disabled whenever
                // canUseFreeTrial is false.
                PonyButton(
                        modifier = Modifier.fillMaxHeight().weight(1f),
                        textStyle = MaterialTheme.typography.body1,
                        backgroundColor = Color.Transparent,
                        border = Border(
                                width = 1.dp,
                                color = green
                        ),
                        text = stringResource(R.string.aap_adopt_free_trial_cta),
                        isLoading = state.isLoading,
                        enabled = state.canUseFreeTrial,
                        contentColor = freeTrialButtonColor,
                        icon = null,
                        onClick = { onSubscribe() }
                )
                // padding(smallSpacing) pads every side, so the gap between the two buttons is
                // twice smallSpacing wide.
                Spacer(Modifier.padding(smallSpacing))
                // Opens the adopt_web_site string with "#map" appended, so the page opens at its
                // map anchor.
                PonyButton(
                        modifier = Modifier.fillMaxHeight().weight(1f),
                        textStyle = MaterialTheme.typography.body1,
                        backgroundColor = Color.Transparent,
                        contentColor = green,
                        border = Border(
                                width = 1.dp,
                                color = green
                        ),
                        text = stringResource(R.string.aap_adopt_see_ponies_cta),
                        icon = null,
                        onClick = {
                            context.openUri(context.getString(R.string.adopt_web_site) + "#map")
                        },
                )
            }
        }

        // Padding on all sides gives the divider an inset of itemSpacing at both ends as well as
        // above and below.
        Divider(modifier = Modifier.padding(itemSpacing))
        Column(
                Modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
                verticalArrangement = Arrangement.spacedBy(itemSpacing)
        ) {
            // The first three points use IconText's default tint. The three after the divider pass
            // green explicitly.
            IconText(icon = R.drawable.ic_add_circle, text = R.string.aap_adopt_point_1)
            IconText(icon = R.drawable.ic_price, text = R.string.aap_adopt_point_2)
            IconText(icon = R.drawable.ic_card, text = R.string.aap_adopt_point_3)
            Divider()
            IconText(icon = R.drawable.ic_profile, text = R.string.aap_adopt_point_4, tint = green)
            IconText(icon = R.drawable.ic_gift, text = R.string.aap_adopt_point_5, tint = green)
            IconText(icon = R.drawable.ic_bike_blue, text = R.string.aap_adopt_point_6, tint = green)
            Divider(modifier = Modifier.padding(top = itemSpacing))
            Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(smallSpacing),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // A remembered interaction source with null indication makes the question text
                // clickable without a ripple. remember keeps the same source across
                // recompositions.
                Text(
                        stringResource(R.string.aap_adopt_question),
                        modifier = Modifier.weight(1f).clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                        ) {
                            // The FAQ page is titled with the same string as the app bar and opens
                            // with HtmlActivity's defaults.
                            HtmlActivity.start(
                                    context,
                                    context.getString(R.string.aap_adopt),
                                    context.getString(R.string.aap_faq_link))
                        },
                        color = primary,
                        style = MaterialTheme.typography.body1
                )
                // Opens the same "#map" URL as the second button in the top row, so both buttons
                // lead to the same page.
                PonyButton(
                        textStyle = MaterialTheme.typography.body1,
                        backgroundColor = Color.Transparent,
                        contentColor = green,
                        border = Border(
                                width = 1.dp,
                                color = green
                        ),
                        text = stringResource(R.string.aap_adopt_website_cta),
                        icon = null,
                        onClick = {
                            context.openUri(context.getString(R.string.adopt_web_site) + "#map")
                        }
                )
            }
        }
    }
}
