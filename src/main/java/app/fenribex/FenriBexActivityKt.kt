/*
 * Renders a prize-wheel screen from a single FenriBexViewState and passes user actions back
 * through callbacks. FenriBexScreenContainer collects the view model's state and wires those
 * callbacks to its methods. The state selects one of three bodies: a spinner while loading, a
 * summary with a notification switch once the stage is Ended, or the wheel for every other stage.
 * On the wheel body, stage changes drive an Animatable rotation: Spinning turns the wheel
 * endlessly, and Result eases it onto an angle looked up in rewardAngles for the reward key. Two
 * effects, keyed on stage and on error, open GenericDialog popups whose callbacks lead back to
 * onClaimClick, onBenefitActivated and goBack.
 */
package app.fenribex

import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import errors.ErrorMapper
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.fenribex.MyRewardsActivity
import kotlin.random.Random
import kotlinx.coroutines.delay
import app.ui.dialog.GenericDialog
import app.ui.components.Border
import app.ui.components.PonyButton
import ui.theme.accent
import ui.theme.blue
import ui.theme.bodyTextSize
import ui.theme.buttonTextSize
import ui.theme.contentPadding
import ui.theme.cyan
import ui.theme.headlineTextSize
import ui.theme.itemSpacing
import ui.theme.labelTextSize
import ui.theme.lightGrey
import ui.theme.spacingMedium
import ui.theme.titlePadding
import ui.theme.titleTextSize

/**
 * Maps each reward key to the icon, label and two colours shown for it; the Ready stage lists
 * rewards.values in this insertion order. The keys match those in rewardAngles except "try_again",
 * which has an angle but no entry here, so it never appears in that list.
 */
val rewards: Map<String, Reward> = mapOf(
    "100_trips" to Reward(
        R.drawable.brand_game_party,
        R.string.brand_game_wheel_reward_100_free_rides,
        lightGrey, Color.White
    ),
    "1_month_free_unlock" to Reward(
        R.drawable.brand_game_unlock,
        R.string.brand_game_wheel_reward_unlimited_unlocks,
        cyan, Color.White
    ),
    "1_free_unlock" to Reward(
        R.drawable.brand_game_unlock_1,
        R.string.brand_game_wheel_reward_1_free_unlock,
        Color.White, cyan
    ),
    "1_free_ride" to Reward(
        R.drawable.brand_game_scooter,
        R.string.brand_game_wheel_reward_1_free_ride,
        cyan, Color.White
    ),
    "1_discounted_ride" to Reward(
        R.drawable.brand_game_percent,
        R.string.brand_game_wheel_reward_ride_discount,
        Color.White, cyan
    )
)

// Angles on the wheel image at which each reward segment sits
private val rewardAngles: Map<String, List<Float>> = mapOf(
    "100_trips" to listOf(0f),
    "1_month_free_unlock" to listOf(36f),
    "1_free_unlock" to listOf(144f, 252f),
    "1_free_ride" to listOf(108f, 288f),
    "1_discounted_ride" to listOf(72f, 324f),
    "try_again" to listOf(180f)
)

/**
 * Picks one of the listed angles at random when a reward sits on more than one segment; for
 * example, "1_free_ride" gives 108 or 288. A key absent from rewardAngles falls back to 180, the
 * same angle as "try_again". All listed angles are multiples of 36.
 */
fun getRewardAngle(reward: String): Float {
    return rewardAngles[reward]?.random() ?: 180f
}

/**
 * Everything shown comes from state except the switch position and the wheel rotation, which are
 * held locally. User actions are only passed on through the callbacks, whose defaults do nothing,
 * so the screen can be built with no arguments.
 */
@Composable
fun FenriBexScreen(
    state: FenriBexViewState = FenriBexViewState(),
    onClaimClick: () -> Unit = {},
    onBenefitActivated: (String?) -> Unit = {},
    onNotifiedChanged: (Boolean) -> Unit = {},
    goBack: () -> Unit = {},
) {
    // Captured here so that click handlers and effects can start MyRewardsActivity, read strings
    // and build dialogs outside composition.
    val ctx = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = blue)
    ) {
        // The top bar is composed in every state: a back arrow on the left and a text link to the
        // rewards list on the right.
        Row(
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Filling the 56dp row height with a 1:1 aspect ratio makes the icon square, so its
            // whole padded box is the tap target.
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null,
                modifier = Modifier
                    .clickable {
                        goBack()
                    }
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .padding(spacingMedium),
                tint = lightGrey,
            )
            Text(
                text = stringResource(R.string.brand_game_wheel_my_rewards_btn),
                modifier = Modifier
                    .clickable {
                        // Opens the rewards list straight from the context rather than through a
                        // callback; the end-screen button below does the same.
                        val intent = Intent(ctx, MyRewardsActivity::class.java)
                        ctx.startActivity(intent)
                    }
                    .padding(horizontal = contentPadding, vertical = spacingMedium),
                color = lightGrey,
                fontSize = buttonTextSize,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body2,
            )
        }

        // Loading takes precedence over the stage. While it is true, neither the end summary nor
        // the wheel is composed, so the remembered rotation is dropped and starts again from 0
        // when the wheel returns.
        if (state.loading) {
            Box(modifier = Modifier.fillMaxSize()) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = lightGrey,
                )
            }
        } else if (state.stage is FenriBexStage.Ended) {
            // Scrollable so the texts, image, switch and buttons stay reachable when they are
            // taller than the screen.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(contentPadding),
                verticalArrangement = Arrangement.spacedBy(spacingMedium),
            ) {
                Text(
                    text = stringResource(R.string.brand_game_wheel_end_title),
                    color = accent,
                    fontSize = titleTextSize,
                    style = MaterialTheme.typography.h6,
                )
                Text(
                    text = stringResource(R.string.brand_game_wheel_end_body),
                    color = Color.White,
                    fontSize = bodyTextSize,
                    style = MaterialTheme.typography.body2,
                )
                Text(
                    text = stringResource(R.string.brand_game_wheel_end_next_launch_label),
                    color = Color.White,
                    fontSize = bodyTextSize,
                    style = MaterialTheme.typography.body2,
                )
                // The branch check smart-casts state.stage to Ended, so its time string is read
                // directly.
                Text(
                    text = state.stage.time,
                    color = Color.White,
                    fontSize = labelTextSize,
                    style = MaterialTheme.typography.h6,
                )
                Spacer(modifier = Modifier.height(itemSpacing))
                Image(
                    painterResource(R.drawable.brand_game_ended),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(itemSpacing))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = stringResource(R.string.brand_game_wheel_end_notification_label),
                            color = Color.White,
                            fontSize = labelTextSize,
                            style = MaterialTheme.typography.h6,
                        )
                        Text(
                            text = stringResource(R.string.brand_game_wheel_end_notification_text),
                            color = Color.White,
                            fontSize = bodyTextSize,
                            style = MaterialTheme.typography.body2,
                        )
                    }
                    Spacer(modifier = Modifier.width(itemSpacing))

                    // A local copy lets the switch flip at once on tap, before any new
                    // fenriBexNotified value arrives. It starts false until the effect below
                    // copies the stored value in.
                    var notified: Boolean by remember { mutableStateOf(false) }

                    // A tap updates the local value first and then reports the new value, so the
                    // switch does not wait for the view model to echo it back.
                    Switch(
                        checked = notified,
                        onCheckedChange = {
                            notified = it
                            onNotifiedChanged(it)
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = MaterialTheme.colors.surface,
                            checkedTrackColor = accent,
                            checkedTrackAlpha = 1f,
                        ),
                    )

                    // Resets the switch to the user's setting on first composition and whenever it
                    // changes, overriding any local toggle.
                    LaunchedEffect(state.fenriBexNotified) {
                        notified = state.fenriBexNotified
                    }
                }
                Spacer(modifier = Modifier.height(itemSpacing))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    PonyButton(
                        text = stringResource(R.string.brand_game_wheel_my_rewards_btn),
                        textStyle = MaterialTheme.typography.body2.copy(
                            color = lightGrey,
                            fontSize = buttonTextSize,
                        ),
                        contentColor = lightGrey,
                        backgroundColor = Color.Transparent,
                        border = Border(1.dp, lightGrey),
                        isLoading = false,
                        icon = null,
                        contentPadding = PaddingValues(horizontal = itemSpacing, vertical = spacingMedium),
                        onClick = {
                            val intent = Intent(ctx, MyRewardsActivity::class.java)
                            ctx.startActivity(intent)
                        }
                    )
                    // The weighted spacer pushes the two buttons to opposite ends while keeping at
                    // least itemSpacing between them.
                    Spacer(
                        modifier = Modifier
                            .defaultMinSize(minWidth = itemSpacing)
                            .weight(1f)
                    )
                    // Leaves the screen the same way as the top-bar back arrow.
                    PonyButton(
                        text = stringResource(R.string.brand_game_wheel_main_menu_btn),
                        textStyle = MaterialTheme.typography.body2.copy(
                            color = lightGrey,
                            fontSize = buttonTextSize,
                        ),
                        contentColor = lightGrey,
                        backgroundColor = Color.Transparent,
                        border = Border(1.dp, lightGrey),
                        isLoading = false,
                        icon = null,
                        contentPadding = PaddingValues(horizontal = itemSpacing, vertical = spacingMedium),
                        onClick = {
                            goBack()
                        }
                    )
                }
            }
        } else {
            // The wheel body is used for every stage that is not Ended and while not loading,
            // covering Idle, Ready, Retry, Spinning and Result alike.
            Column(modifier = Modifier.padding(top = itemSpacing)) {
                // The solid background and raised zIndex draw the title over later siblings, so
                // the wheel image, which may grow past its own box, cannot show through the
                // heading.
                Text(
                    text = buildAnnotatedString {
                        // The two title strings are joined by a line break, and only the second
                        // line takes the accent colour.
                        append(stringResource(id = R.string.brand_game_wheel_title_1))
                        append("\n")
                        withStyle(SpanStyle(color = accent)) {
                            append(stringResource(id = R.string.brand_game_wheel_title_2))
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(blue)
                        .zIndex(1f)
                        .padding(horizontal = titlePadding),
                    color = Color.White,
                    fontSize = headlineTextSize,
                    style = MaterialTheme.typography.h5,
                )

                // The reward legend is visible only in the Ready stage. It fades and slides out as
                // soon as the stage moves on, for example to Spinning.
                AnimatedVisibility(
                    visible = state.stage == FenriBexStage.Ready,
                    enter = fadeIn() + slideInVertically(),
                    exit = fadeOut() + slideOutVertically(),
                ) {
                    Column(verticalArrangement = Arrangement.spacedBy(spacingMedium)) {
                        // Iterates the map values, so each distinct reward is listed once, even
                        // when it covers two wheel segments.
                        rewards.values.forEach { reward ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painterResource(reward.image),
                                    contentDescription = null,
                                )
                                Spacer(modifier = Modifier.width(itemSpacing))
                                Text(
                                    text = stringResource(reward.text),
                                    color = Color.White,
                                )
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(contentPadding))

                // IntrinsicSize.Min sizes the box from its children's minimum intrinsic height,
                // while the wheel image below escapes those bounds through unbounded
                // wrapContentSize.
                Box(modifier = Modifier.height(IntrinsicSize.Min)) {
                    // Rotation in degrees, kept across recompositions; the stage effect below is
                    // its only writer.
                    val rotation = remember { Animatable(0f) }

                    // Dimming follows state.disabled, but whether a tap registers depends only on
                    // the stage. Idle, Ready and Retry accept taps, and any other stage does not.
                    Image(
                        painterResource(R.drawable.brand_game_wheel),
                        contentDescription = null,
                        modifier = Modifier
                            .alpha(if (!state.disabled) 1f else 0.2f)
                            .wrapContentSize(Alignment.TopCenter, unbounded = true)
                            .scale(0.9f)
                            .rotate(rotation.value)
                            .clickable(
                                enabled = state.stage == FenriBexStage.Idle ||
                                    state.stage == FenriBexStage.Ready ||
                                    state.stage == FenriBexStage.Retry
                            ) {
                                onClaimClick()
                            },
                    )

                    // The pin is aligned to the top centre and is not rotated, so it stays fixed
                    // while the wheel turns beneath it.
                    Image(
                        painterResource(R.drawable.brand_game_pin),
                        contentDescription = null,
                        modifier = Modifier
                            .alpha(if (!state.disabled) 1f else 0.2f)
                            .align(Alignment.TopCenter),
                    )

                    // Keyed on stage, so a new stage cancels the running coroutine before the next
                    // branch starts. This stops the endless spin when Result arrives, and the
                    // landing animation then starts from wherever the wheel happens to be.
                    LaunchedEffect(state.stage) {
                        // The Result target is 360 minus the segment angle plus an offset from -16
                        // to 15 (nextInt excludes its upper bound). For example, 288 with an
                        // offset of 5 gives 360 - 293 = 67 degrees. The offset stays within half
                        // of the 36-degree spacing between listed angles.
                        when (state.stage) {
                            is FenriBexStage.Spinning -> {
                                // Snapping to 0 makes each spin start from the same point, so the
                                // 0-to-360 cycle repeats without a jump.
                                rotation.snapTo(0f)
                                // Makes one linear turn every 500 ms, repeated without end. This
                                // call does not return on its own and stops only when the effect
                                // is cancelled.
                                rotation.animateTo(
                                    360f,
                                    infiniteRepeatable(
                                        tween(durationMillis = 500, easing = LinearEasing),
                                        RepeatMode.Restart
                                    )
                                )
                            }
                            // Land on the reward's segment with a small random offset
                            is FenriBexStage.Result -> rotation.animateTo(
                                360 - (getRewardAngle(state.stage.reward) + Random.nextInt(-16, 16)),
                                tween(durationMillis = 1000, easing = LinearOutSlowInEasing)
                            )
                            else -> Unit
                        }
                    }
                }
            }
        }

        // Runs once per stage value. If the stage changes during the delay, the coroutine is
        // cancelled and no dialog appears.
        LaunchedEffect(state.stage) {
            if (state.stage is FenriBexStage.Result) {
                // The two-second wait lets the one-second landing animation finish before the
                // prize dialog covers the wheel.
                delay(2_000)
                // The confirm label is the plain OK string for "try_again" and an activate label
                // otherwise. In both cases, confirming passes the stage's benefitId on, and the
                // callback's parameter is nullable.
                GenericDialog(ctx)
                    .showTitled(
                        state.stage.title,
                        state.stage.message,
                        ctx.getString(
                            if (state.stage.reward == "try_again") R.string.generic_ok
                            else R.string.coupon_benefit_activate_btn
                        )
                    ) {
                        onBenefitActivated(state.stage.benefitId)
                    }
                    .setDismissCallback {
                        // Dismissing the dialog calls onClaimClick, the same action a tap on the
                        // wheel triggers.
                        onClaimClick()
                    }
                    .show()
            }
        }

        // Keyed on the error value, so a given error opens its dialog once per change rather than
        // on every recomposition.
        LaunchedEffect(state.error) {
            if (state.error != null) {
                // ErrorMapper may return null, in which case a null title and message are handed
                // to showError.
                val apiError = ErrorMapper.map(state.error)
                GenericDialog(ctx)
                    .showError(apiError?.title, apiError?.message)
                    .setDismissCallback {
                        // Closing the error dialog leaves the screen through goBack instead of
                        // returning to the wheel.
                        goBack()
                    }
                    .show()
            }
        }
    }
}

/**
 * Connects FenriBexScreen to the view model: state is read from uiState, and each callback is a
 * method reference on vm.
 */
@Composable
fun FenriBexScreenContainer(
    vm: FenriBexViewModel,
    goBack: () -> Unit,
) {
    // collectAsState recomposes the screen whenever uiState emits, starting from the flow's
    // current value.
    val state: FenriBexViewState by vm.uiState.collectAsState()

    // redeemCoupon receives the benefit id from the prize dialog, and setFenriBexEnabled receives
    // each new switch value.
    FenriBexScreen(
        state = state,
        onClaimClick = vm::onClaimClicked,
        onBenefitActivated = vm::redeemCoupon,
        onNotifiedChanged = vm::setFenriBexEnabled,
        goBack = goBack,
    )
}
