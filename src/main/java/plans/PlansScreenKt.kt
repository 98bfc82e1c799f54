/*
 * Renders the membership plans screen with Jetpack Compose and connects it to a view model.
 * PlanScreenContainer collects PlansViewModel state and turns the screen's callbacks into
 * view-model calls, some of them launched in a composition-scoped coroutine. PlanScreen reads
 * PlansState to choose between a spinner, a retry message and the plan list. It keeps only two
 * pieces of local UI state: the selected plan and whether the cancel dialog is open.
 * DialogUnsubscribe is the confirmation that PlanScreen opens from the current-membership panel,
 * and its confirm path is the only way the screen reaches onUnsubscribe.
 */
package plans

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.format.formatDate
import app.format.openCrispChat
import app.format.parseAnyDate
import app.ui.components.AppButton
import app.ui.components.PonyAppBar
import app.ui.components.Border
import app.membership.PlanModel
import app.ui.dialog.GenericDialog
import co.lorletix.mercury.R
import kotlinx.coroutines.launch
import plans.ui.PlanItemComponent
import ui.theme.amber
import ui.theme.green
import ui.theme.greyTranslucent
import ui.theme.screenPadding
import ui.theme.spaceNormal
import ui.theme.spaceSection
import ui.theme.spaceSmall
import ui.theme.teal
import ui.theme.textSizeLarge
import ui.theme.textSizeMedium
import ui.theme.textSizeSmall

/**
 * Confirmation dialog for cancelling a membership. It holds no state of its own, so the caller
 * decides when it appears and has to hide it from both callbacks. The default strings only take
 * effect when a caller passes no text.
 */
@Composable
fun DialogUnsubscribe(
    title: String = "\uD83D\uDEAB\nCancel \nmembership ?",
    text: String = "You are subscribed to unlimited riding membership until 17.07.2022\n\nOnce cancelled, you will still be subscribed until the end of this period, but your membership will not renew.",
    confirmText: String = "Cancel membership",
    cancelText: String = "Continue membership",
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    // Full-screen overlay that swallows clicks on the content behind the dialog
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(greyTranslucent)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {},
        contentAlignment = Alignment.Center
    ) {
        // A back press or a tap outside the dialog goes through onCancel, so dismissing behaves
        // exactly like the continue button.
        Dialog(onDismissRequest = { onCancel() }) {
            Surface() {
                // The white background and the padding sit on this Column inside the Surface, so
                // the whole dialog body shares one padded white area.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .background(Color.White)
                        .padding(spaceNormal)
                ) {

                    Text(
                        text = title,
                        color = teal,
                        fontSize = textSizeLarge,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h5
                    )

                    // Padding on an empty Spacer adds spaceNormal on every side, so the gap
                    // between the title and the body is twice spaceNormal tall.
                    Spacer(modifier = Modifier.padding(spaceNormal))

                    Text(
                        text = text,
                        color = teal,
                        fontSize = textSizeMedium,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1
                    )

                    Spacer(modifier = Modifier.padding(spaceNormal))

                    // Confirm is an outlined amber button and cancel below it is a filled amber
                    // button; apart from styling, they differ only in which callback runs.
                    AppButton(
                        modifier = Modifier
                            .padding(horizontal = spaceNormal)
                            .fillMaxWidth(),
                        text = confirmText,
                        textStyle = MaterialTheme.typography.body1.copy(fontSize = textSizeMedium),
                        contentColor = amber,
                        backgroundColor = Color.White,
                        border = Border(width = 1.dp, color = amber),
                        onClick = { onConfirm() }
                    )

                    // The same padding trick as above gives a gap twice spaceSmall tall between
                    // the two buttons.
                    Spacer(modifier = Modifier.padding(spaceSmall))

                    AppButton(
                        modifier = Modifier
                            .padding(horizontal = spaceNormal)
                            .fillMaxWidth(),
                        text = cancelText,
                        textStyle = MaterialTheme.typography.body1.copy(fontSize = textSizeMedium),
                        contentColor = Color.White,
                        backgroundColor = amber,
                        onClick = { onCancel() }
                    )
                }
            }
        }
    }
}

/**
 * Screen body driven entirely by PlansState and callbacks; the defaults let it be composed with an
 * empty state. It owns only UI-local state: which plan is expanded and whether the cancel dialog
 * is up.
 */
@Composable
fun PlanScreen(
    modifier: Modifier = Modifier,
    state: PlansState = PlansState(),
    onRetry: () -> Unit = {},
    onPlanSelected: (PlanModel) -> Unit = {},
    onUnsubscribe: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    // Set only by the enabled unsubscribe button and cleared by either dialog callback. It
    // survives recomposition but not leaving composition.
    var unsubscribeShown by remember { mutableStateOf(false) }
    // Starts as the first plan flagged isCurrent, or null when none is. The key is
    // state.userMembership, so the selection is rebuilt from state.plans only when that value
    // changes; a new state with the same userMembership keeps the user's earlier pick.
    var selectedMembership by remember(key1 = state.userMembership) {
        mutableStateOf(
            state.plans.firstOrNull { it.isCurrent }
        )
    }
    // Read here because GenericDialog and openCrispChat need a Context inside click handlers, and
    // composition locals can't be read there.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxSize()
    ) {
        PonyAppBar(
            title = stringResource(id = R.string.membership),
            navigationAction = onBack
        )
        // Later children of this Box draw on top of earlier ones, which lets the bottom panel
        // overlay the scrolling list.
        Box(modifier = Modifier.fillMaxSize()) {
            if (unsubscribeShown) {
                // The body string is formatted with the selected plan's name and its membership
                // end date, which parseAnyDate parses and formatDate reformats. The dialog is
                // opened only from the panel shown when selectedMembership carries a
                // userMembership, and the non-null assertions here depend on that.
                DialogUnsubscribe(
                    title = stringResource(R.string.membership_unsubscribe_title),
                    text = stringResource(
                        R.string.membership_unsubscribe_text,
                        selectedMembership?.name ?: "",
                        formatDate(
                            parseAnyDate(selectedMembership!!.userMembership!!.endAt)
                        )
                    ),
                    confirmText = stringResource(R.string.membership_unsubscribe_confirm),
                    cancelText = stringResource(R.string.membership_unsubscribe_cancel),
                    onConfirm = {
                        onUnsubscribe()
                        unsubscribeShown = false
                    },
                    onCancel = {
                        unsubscribeShown = false
                    }
                )
            }
            // Loading takes priority over everything else. Error is checked only once loading is
            // false, and a non-null error shows the retry text instead of the list.
            if (state.loading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(bottom = spaceNormal),
                    color = amber,
                )
            } else if (state.error == null) {
                // The not-available message is drawn in addition to the scrolling column below,
                // not instead of it, so the intro and region lines still appear.
                if (state.plans.isEmpty()) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(spaceNormal),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.face_01),
                            contentDescription = null,
                            modifier = Modifier.size(40.dp),
                            tint = green
                        )
                        Spacer(modifier = Modifier.height(spaceNormal))
                        Text(
                            text = stringResource(R.string.membership_not_available),
                            color = green,
                            fontSize = textSizeLarge,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h6
                        )
                    }
                }
                // Chained on the modifier passed into PlanScreen, so anything the caller supplies
                // applies to this column as well as to the outer one.
                Column(
                    modifier = modifier
                        .verticalScroll(rememberScrollState())
                        .padding(start = screenPadding, end = screenPadding),
                ) {
                    Spacer(modifier = Modifier.height(screenPadding))
                    Text(
                        text = stringResource(R.string.plans_text),
                        color = teal,
                        style = MaterialTheme.typography.body1
                    )
                    Spacer(modifier = Modifier.height(spaceSection))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painter = painterResource(R.drawable.ic_region_pin),
                            contentDescription = null
                        )
                        Spacer(modifier = Modifier.width(spaceNormal))
                        // Region and country are joined with a comma. teal.copy(0.2f) passes 0.2
                        // as the alpha argument, so the text is teal at 20% opacity.
                        Text(
                            text = state.region + ", " + state.country,
                            color = teal.copy(0.2f),
                            fontSize = textSizeSmall,
                            style = MaterialTheme.typography.h6
                        )
                    }
                    Spacer(modifier = Modifier.height(spaceNormal))
                    // Plan items, the conditions texts and the bottom spacer exist only when there
                    // is at least one plan.
                    if (state.plans.isNotEmpty()) {
                        // A stable sort on a Boolean key puts true above false, so the current
                        // plan moves to the top and the rest keep their order; for example, [A, B
                        // current, C] becomes [B, A, C].
                        state.plans
                            .sortedByDescending { it.isCurrent}
                            .forEach {
                                // At most one item is expanded: the one equal to
                                // selectedMembership by PlanModel equality. When nothing is
                                // selected, every item is collapsed.
                                PlanItemComponent(
                                    plan = it,
                                    expanded = selectedMembership == it,
                                    onPlanClick = { item ->
                                        if (selectedMembership != item && state.userMembership == null) {
                                            // The selection can change only while the user has no
                                            // membership. Clicking the plan that is already
                                            // expanded does nothing, so an expanded plan can't be
                                            // collapsed by tapping it.
                                            selectedMembership = item
                                        }
                                    })
                                Spacer(modifier = Modifier.height(spaceNormal))
                            }
                        Text(
                            text = stringResource(R.string.membership_conditions_title),
                            color = teal,
                            fontSize = textSizeSmall,
                            style = MaterialTheme.typography.h6
                        )
                        Spacer(modifier = Modifier.height(spaceNormal))
                        Text(
                            text = stringResource(R.string.membership_conditions_text),
                            color = teal,
                            style = MaterialTheme.typography.body1
                        )
                        // Extra bottom space lets the conditions text scroll up past the bottom
                        // panel, which overlays the lower edge of this column.
                        Spacer(modifier = Modifier.height(190.dp))
                    }
                }
                // The bottom panel appears when there is either a plan to buy or an existing
                // membership to manage.
                if (state.plans.isNotEmpty() || state.userMembership != null) {
                    Surface(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
                        elevation = 8.dp
                    ) {
                        // A selected plan that carries a userMembership gets the manage panel. Any
                        // other case, including no selection at all, gets the checkout button.
                        if (selectedMembership?.userMembership == null) {
                            // Enabled only when the user is signed in, a plan is selected and
                            // state.userMembership is null. The click handler's non-null
                            // assertions rely on that selection.
                            AppButton(
                                modifier = Modifier
                                    .padding(horizontal = screenPadding, vertical = screenPadding)
                                    .fillMaxWidth(),
                                text = stringResource(R.string.generic_checkout),
                                backgroundColor = green,
                                enabled = state.signedIn && selectedMembership != null && state.userMembership == null,
                                onClick = {
                                    if (state.blocked) {
                                        // A blocked account gets the flow-blocked dialog instead
                                        // of checkout, and that dialog's action opens the chat
                                        // rather than continuing the purchase.
                                        GenericDialog(context)
                                            .showFlowBlocked {
                                                openCrispChat(context)
                                            }
                                            .show()
                                    } else {
                                        // A plan with a warning must be confirmed through the
                                        // membership dialog, which calls onPlanSelected from its
                                        // action. Without a warning, the run branch calls
                                        // onPlanSelected directly.
                                        selectedMembership?.warning?.let {
                                            GenericDialog(context)
                                                .showMembership(it) {
                                                   onPlanSelected(selectedMembership!!)
                                                }.show()
                                        } ?: run {
                                            onPlanSelected(selectedMembership!!)
                                        }
                                    }
                                }
                            )
                        } else {
                            // Manage panel for the held plan: its name, a status line, and the
                            // help and unsubscribe buttons.
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .padding(screenPadding)) {
                                Text(
                                    text = selectedMembership!!.name,
                                    color = green,
                                    fontSize = textSizeLarge,
                                    style = MaterialTheme.typography.h6
                                )
                                Spacer(modifier = Modifier.height(spaceNormal))
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // The clock-with-arrow drawable marks plans with
                                    // requiresSubscription; all other plans get the blue clock.
                                    Icon(
                                        painter = painterResource(id = if (selectedMembership!!.requiresSubscription) R.drawable.ic_clock_w_arrow else R.drawable.ic_clock_blue),
                                        contentDescription = null,
                                        modifier = Modifier.size(24.dp),
                                        tint = green
                                    )
                                    Spacer(modifier = Modifier.width(spaceSmall))
                                    // A cancelled membership shows the unsubscribed label in place
                                    // of its planType.
                                    Text(
                                        text = if (selectedMembership!!.isCancelled) {
                                            stringResource(R.string.membership_unsubscribed)
                                        } else selectedMembership!!.planType,
                                        color = green,
                                        style = MaterialTheme.typography.body1
                                    )
                                }
                                Spacer(modifier = Modifier.height(spaceNormal))
                                Row() {
                                    // Both buttons take weight 1f, so after the spacer they split
                                    // the row width equally.
                                    AppButton(
                                        modifier = Modifier
                                            .weight(1f),
                                        text = stringResource(R.string.help),
                                        contentColor = green,
                                        backgroundColor = Color.White,
                                        border = Border(width = 1.dp, color = green),
                                        contentPadding = PaddingValues(horizontal = spaceNormal, vertical = spaceSmall),
                                        onClick = { openCrispChat(context) }
                                    )
                                    Spacer(modifier = Modifier.width(spaceNormal))
                                    // When isCancellable is false, the button is disabled and its
                                    // text turns light grey while its border stays green. Clicking
                                    // it only opens DialogUnsubscribe; the cancellation itself
                                    // happens in that dialog's confirm callback.
                                    AppButton(
                                        modifier = Modifier
                                            .weight(1f),
                                        text = stringResource(R.string.generic_unsubscribe),
                                        contentColor = if (selectedMembership!!.isCancellable) green else Color.LightGray,
                                        backgroundColor = Color.White,
                                        border = Border(width = 1.dp, color = green),
                                        enabled = selectedMembership!!.isCancellable,
                                        contentPadding = PaddingValues(horizontal = spaceNormal, vertical = spaceSmall),
                                        onClick = {
                                            unsubscribeShown = true
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                // The whole message is the tap target for onRetry. Because clickable comes before
                // padding, the padded area around the text also responds.
                Text(
                    text = stringResource(
                        R.string.generic_error_retry
                    ),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clickable { onRetry() }
                        .padding(screenPadding),
                    color = teal,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h6
                )
            }
        }
    }
}

/**
 * Connects PlanScreen to PlansViewModel. The language argument is passed to loadPlans and
 * purchasePlan and defaults to "en".
 */
@Composable
fun PlanScreenContainer(
    modifier: Modifier = Modifier,
    vm: PlansViewModel,
    language: String = "en",
    onBack: () -> Unit = {}
) {
    // The screen recomposes whenever vm.state emits a new PlansState.
    val state by vm.state.collectAsState()
    // Coroutines launched from this scope are cancelled when the container leaves composition, so
    // pending retry or unsubscribe calls end with the screen.
    val coroutineScope = rememberCoroutineScope()

    // onPlanSelected calls vm.startPayment synchronously, without a coroutine, while retry and
    // unsubscribe each launch one.
    PlanScreen(
        modifier = modifier,
        state = state,
        onRetry = { coroutineScope.launch { vm.loadPlans(language) } },
        onPlanSelected = { plan ->
            vm.startPayment(plan)
        },
        onUnsubscribe = {
            coroutineScope.launch {
                // Unsubscribing goes through vm.purchasePlan with the current userMembership,
                // which is asserted to be non-null when the call runs.
                vm.purchasePlan(language, state.userMembership!!)
            }
        },
        onBack = onBack
    )
}
