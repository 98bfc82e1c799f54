/*
 * Shows a referral screen in Compose: a top bar with a back icon and a centred title, then one of
 * three bodies chosen from the view model's state (a spinner while loading, a generic error text
 * when the placeholder flag is set, otherwise a scrolling list with referral stats, a read-only
 * code field with a share action, and benefit rows). The UI reads vm.state through collectAsState,
 * so each new state value recomposes the parts that read it. Separately, a coroutine tied to the
 * STARTED lifecycle state collects vm.viewState(), so whatever that flow does runs only while the
 * screen is visible and starts again when the user returns. The view model comes from Koin's
 * viewModel delegate and is scoped to this activity.
 */
package co.lorletix.mercury.ui.referral

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.lorletix.mercury.R
import app.extensions.shareText
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.referral.ReferralViewModel
import referral.referralBenefitItem
import referral.textFieldWithPadding
import ui.theme.PonyTheme
import ui.theme.amber as accentColor
import ui.theme.lightGrey as dividerColor
import ui.theme.green as highlightColor
import ui.theme.iconPadding
import ui.theme.green as indicatorColor
import ui.theme.spacingSmall as itemSpacing
import ui.theme.teal as primaryColor
import ui.theme.spacingMedium as screenPadding
import ui.theme.spacingLarge as statsSpacing
import ui.theme.body1TextSize as subtitleTextSize
import ui.theme.titleTextSize
import ui.BaseActivity

class ReferralActivity : BaseActivity() {
    /**
     * Resolved lazily by Koin on first access, which happens inside setContent and in the
     * lifecycle coroutine. The instance is held in this activity's ViewModelStore, so a
     * configuration change reuses it instead of creating a new one.
     */
    private val vm: ReferralViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                // collectAsState with no initial value needs a StateFlow and subscribes for as
                // long as this composition exists. Because of the `by` delegate, every read of
                // state below fetches the current value, so a new emission recomposes only the
                // readers.
                val state by vm.state.collectAsState()

                Column(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // TopAppBar lays out its content in a Row, which is why weight and
                    // align(CenterVertically) can be used on the children below.
                    TopAppBar(
                        backgroundColor = primaryColor,
                    ) {
                        // fillMaxHeight followed by aspectRatio(1f) makes the icon a square as
                        // tall as the bar. The trailing Spacer copies these two modifiers so both
                        // sides of the title take equal width.
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null,
                            modifier = Modifier
                                .clickable { onBackPressed() }
                                .fillMaxHeight()
                                .aspectRatio(1f)
                                .padding(iconPadding),
                            tint = accentColor,
                        )
                        // weight(1f) gives the title all the width left after the two squares.
                        // maxLines 1 with Ellipsis truncates long translations instead of wrapping
                        // them. The explicit fontSize and White colour override the size and
                        // colour from the h6 style.
                        Text(
                            text = stringResource(R.string.user_referral_title),
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            color = Color.White,
                            fontSize = titleTextSize,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.h6,
                        )
                        // Balances the back icon so the title stays centred
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .aspectRatio(1f),
                        )
                    }

                    // Order matters: isLoading is checked first, so a state that is both loading
                    // and placeholder shows the spinner. The content list appears only when
                    // neither flag is set.
                    if (state.isLoading) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.align(Alignment.Center),
                                color = accentColor,
                            )
                        }
                    } else if (state.placeholder) {
                        // The placeholder state shows only a centred error string. This screen has
                        // no retry control.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            Text(
                                text = stringResource(R.string.generic_error),
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(screenPadding),
                                color = primaryColor,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.h6,
                            )
                        }
                    } else {
                        // spacedBy(itemSpacing) puts one gap between every pair of items: between
                        // the header and the first benefit, between each benefit, and before the
                        // trailing spacer.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(itemSpacing),
                        ) {
                            // The whole header is a single lazy item, so it scrolls away with the
                            // list as one block.
                            item {
                                // This Column has no bottom padding because the LazyColumn's
                                // spacedBy gap already separates the header from the first
                                // benefit.
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(start = screenPadding, top = screenPadding, end = screenPadding),
                                    verticalArrangement = Arrangement.spacedBy(itemSpacing),
                                ) {
                                    Text(
                                        text = stringResource(R.string.user_referral_subtitle),
                                        modifier = Modifier.fillMaxWidth(),
                                        color = primaryColor,
                                        fontSize = subtitleTextSize,
                                        style = MaterialTheme.typography.h6,
                                    )
                                    Text(
                                        text = stringResource(R.string.user_referral_description),
                                        color = primaryColor,
                                        style = MaterialTheme.typography.body1,
                                    )
                                    // The three spacers carry equal weight, so the width the two
                                    // stat columns do not need is split evenly among them. With
                                    // 300dp left over, each spacer gets 100dp, which spreads the
                                    // columns out evenly.
                                    Row {
                                        Spacer(
                                            modifier = Modifier
                                                .weight(1f)
                                                .widthIn(min = screenPadding),
                                        )
                                        Column(
                                            horizontalAlignment = Alignment.CenterHorizontally,
                                        ) {
                                            Text(
                                                text = stringResource(R.string.user_referral_redeemed_by_friends),
                                                color = highlightColor,
                                                textAlign = TextAlign.Center,
                                                style = MaterialTheme.typography.body1,
                                            )
                                            // "%d" accepts only integral values, so redeems must
                                            // stay an integer type or format throws at runtime.
                                            // String.format uses the default locale, so the digits
                                            // follow the device locale.
                                            Text(
                                                text = String.format("%d", state.redeems),
                                                color = highlightColor,
                                                style = MaterialTheme.typography.h6,
                                            )
                                        }
                                        Spacer(
                                            modifier = Modifier
                                                .weight(1f)
                                                .widthIn(min = statsSpacing),
                                        )
                                        Column(
                                            horizontalAlignment = Alignment.CenterHorizontally,
                                        ) {
                                            Text(
                                                text = stringResource(R.string.user_referral_free_minutes),
                                                color = highlightColor,
                                                textAlign = TextAlign.Center,
                                                style = MaterialTheme.typography.body1,
                                            )
                                            // Same formatting rule as the redeem count: freeMins
                                            // must be an integer type.
                                            Text(
                                                text = String.format("%d", state.freeMins),
                                                color = highlightColor,
                                                style = MaterialTheme.typography.h6,
                                            )
                                        }
                                        Spacer(
                                            modifier = Modifier
                                                .weight(1f)
                                                .widthIn(min = screenPadding),
                                        )
                                    }
                                    // The empty onValueChange together with readOnly = true keeps
                                    // the code unchanged. A read-only field can still be focused
                                    // and its text selected, so the user can copy the code.
                                    textFieldWithPadding(
                                        value = state.code,
                                        onValueChange = { },
                                        modifier = Modifier.fillMaxWidth(),
                                        readOnly = true,
                                        textStyle = MaterialTheme.typography.h6,
                                        label = {
                                            Text(text = stringResource(R.string.user_referral_code))
                                        },
                                        trailingIcon = {
                                            Icon(
                                                painter = painterResource(R.drawable.ic_share),
                                                contentDescription = null,
                                                modifier = Modifier.clickable {
                                                    // The click lambda is plain code rather than a
                                                    // composable, so the activity itself is used as the
                                                    // Context for resources and sharing.
                                                    val context = this@ReferralActivity
                                                    // Substitutes the code into the share template's
                                                    // format argument. state here is the value captured
                                                    // by the composition that built this lambda, so
                                                    // after recomposition a click uses the latest code.
                                                    // The formatted text is then handed to shareText.
                                                    val text = context.getString(
                                                        R.string.user_referral_share_content_text,
                                                        state.code,
                                                    )
                                                    context.shareText(text)
                                                },
                                            )
                                        },
                                        colors = TextFieldDefaults.textFieldColors(
                                            textColor = primaryColor,
                                            backgroundColor = Color.Transparent,
                                            focusedIndicatorColor = indicatorColor,
                                            unfocusedIndicatorColor = indicatorColor,
                                            trailingIconColor = highlightColor,
                                        ),
                                        contentPadding = PaddingValues(top = 20.dp, end = 16.dp),
                                    )
                                    // A 1dp divider in dividerColor closes the header block above
                                    // the benefit rows.
                                    Divider(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(1.dp),
                                        color = dividerColor,
                                    )
                                }
                            }
                            // Benefits are rendered by index, and the key is the index itself.
                            // Keys 0 to size-1 are always unique as LazyColumn requires, but a
                            // benefit that moves to another position is treated as a different
                            // item.
                            items(
                                state.benefits.size,
                                key = { it },
                            ) { index ->
                                referralBenefitItem(
                                    Modifier.padding(horizontal = screenPadding),
                                    state.benefits[index],
                                )
                            }
                            // The trailing spacer plus the spacedBy gap before it leaves
                            // itemSpacing + screenPadding below the last benefit, so the last row
                            // does not touch the screen edge.
                            item {
                                Spacer(modifier = Modifier.height(screenPadding))
                            }
                        }
                    }
                }
            }
        }

        // Keeps the view model's flow collected while the screen is at least started
        lifecycleScope.launch {
            // repeatOnLifecycle runs the block each time the lifecycle reaches STARTED and cancels
            // its scope when the lifecycle drops below STARTED, so collection stops at onStop and
            // a fresh collection begins at each onStart. The outer launch runs once in onCreate,
            // so each activity instance has only one of these loops.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // launchIn collects the flow in the repeat scope and discards the emitted values,
                // so only the flow's side effects matter here. The UI gets its values from
                // vm.state, not from this flow.
                vm.viewState().launchIn(this)
            }
        }
    }
}
