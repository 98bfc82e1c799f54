/*
 * Shows one payment method passed in through an Intent and lets the user change its default flag
 * and save that change. For card items, it also lets the user delete the method. The companion
 * start writes the two extras that onCreate reads back, so both sides must use the same keys.
 * onCreate decodes the method and the starting flag, then holds Compose state for the toggle and
 * for a call in progress. The save and delete actions each launch a coroutine that calls the
 * injected view model and closes the screen once the call returns.
 */
package co.lorletix.mercury.ui.selvetia

import android.content.Context
import android.content.Intent
import android.os.Build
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import co.lorletix.mercury.R
import app.ui.components.Border
import app.ui.components.AppButton
import kotlinx.coroutines.launch
import app.payments.model.PaymentMethod2
import app.paymentmethod.ui.PaymentMethodItem
import ui.theme.PonyTheme
import ui.theme.accent
import ui.theme.amber
import ui.theme.buttonTextSize
import ui.theme.compactPadding
import ui.theme.itemSpacing
import ui.theme.screenPadding
import ui.theme.teal
import ui.theme.titleTextSize
import ui.BaseComponentActivity
import selvetia.PaymentMethodsViewModel
import javax.inject.Inject

/**
 * All of the UI is built in onCreate. Its only inputs are the two Intent extras set by start.
 */
class PaymentMethodDetailsActivity : BaseComponentActivity() {

    /**
     * Used only inside the save and delete click handlers, never while composing.
     */
    @Inject lateinit var pmVm: PaymentMethodsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the class-typed getParcelableExtra overload is used, and the untyped one in
        // the else branch is deprecated. In both branches the trailing !! throws a
        // NullPointerException when the Intent has no EXTRA_PM, for example when the activity is
        // opened without going through start.
        val pm =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "EXTRA_PM",
                    PaymentMethod2::class.java,
                )
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra<PaymentMethod2>("EXTRA_PM")
            }!!

        // Falls back to false when the extra is missing. This value is also the baseline the save
        // handler compares against to decide whether anything changed.
        val isDefault = intent.getBooleanExtra("EXTRA_PM_IS_DEFAULT", false)

        setContent {
            PonyTheme {
                val scope = rememberCoroutineScope()
                // Seeded from the Intent flag. remember keeps it across recompositions but not
                // across activity recreation, where onCreate reseeds it from the same extra and an
                // unsaved toggle is lost.
                var isDefaultState by remember { mutableStateOf(isDefault) }
                // True while a remove or update call is suspended. It disables the delete button
                // and puts the save button into its loading state.
                var isSaving by remember { mutableStateOf(false) }
                Column(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    TopAppBar(
                        backgroundColor = teal,
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Icon(
                            Icons.Filled.ArrowBack,
                            contentDescription = null,
                            modifier =
                            Modifier
                                .clickable { finish() }
                                .fillMaxHeight()
                                .aspectRatio(1f)
                                .padding(compactPadding),
                            tint = amber,
                        )

                        Text(
                            text = stringResource(id = R.string.edit_payment_method),
                            modifier =
                            Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            color = Color.White,
                            fontSize = titleTextSize,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.h6,
                        )

                        // Same size as the back icon, keeps the title centred
                        Spacer(
                            modifier =
                            Modifier
                                .fillMaxHeight()
                                .aspectRatio(1f),
                        )
                    }

                    Box(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        Column(
                            modifier = Modifier.padding(screenPadding),
                            verticalArrangement = Arrangement.spacedBy(itemSpacing),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            PaymentMethodItem(
                                paymentMethod = pm,
                                isSelected = false,
                            )

                            Divider()

                            Row(
                                modifier =
                                Modifier
                                    .clickable {
                                        // Tapping anywhere on the row, including the label, flips
                                        // the same state the Switch writes, so the row and the
                                        // Switch never disagree.
                                        isDefaultState = !isDefaultState
                                    },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Switch(
                                    checked = isDefaultState,
                                    onCheckedChange = {
                                        isDefaultState = it
                                    },
                                    colors =
                                    SwitchDefaults.colors(
                                        checkedThumbColor = amber,
                                        checkedTrackColor = amber,
                                        uncheckedThumbColor = Color.White,
                                    ),
                                )

                                Text(
                                    text = stringResource(id = R.string.mark_payment_method_as_default),
                                    modifier =
                                    Modifier
                                        .weight(1f)
                                        .align(Alignment.CenterVertically),
                                    color = teal,
                                    style = MaterialTheme.typography.body2,
                                )
                            }

                            // Deletion is offered only for card items, because the removal call
                            // needs the card's id. Other PaymentMethod2 kinds get no delete
                            // button.
                            if (pm is PaymentMethod2.CardItem) {
                                AppButton(
                                    text = stringResource(id = R.string.delete_payment_method),
                                    textStyle =
                                    MaterialTheme.typography.body2.copy(
                                        color = amber,
                                        fontSize = buttonTextSize,
                                    ),
                                    contentColor = amber,
                                    backgroundColor = Color.White,
                                    border = Border(1.dp, amber),
                                    enabled = !isSaving,
                                    contentPadding =
                                    PaddingValues(
                                        horizontal = itemSpacing,
                                        vertical = compactPadding,
                                    ),
                                    onClick = {
                                        if (isSaving) return@AppButton
                                        scope.launch {
                                            // isSaving only turns on once the coroutine starts
                                            // running. That is why onClick also checks it before
                                            // launching, which drops a repeat tap that arrives
                                            // before recomposition disables the button.
                                            isSaving = true
                                            // A null card id makes !! throw here, before the flag
                                            // is reset or the screen closes.
                                            pmVm.removePaymentMethod(pm.card.id!!)
                                            isSaving = false
                                            finish()
                                        }
                                    },
                                )
                            }

                            Spacer(
                                modifier = Modifier.weight(1f),
                            )
                        }

                        // Pinned to the bottom of the Box on top of the content column, so the
                        // save button stays in place regardless of what sits above it.
                        Card(
                            modifier =
                            Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth(),
                            shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
                            elevation = 16.dp,
                        ) {
                            // The trailing lambda is the save click handler. It compares the
                            // current toggle with the flag the screen opened with.
                            AppButton(
                                modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(screenPadding),
                                text = stringResource(id = R.string.generic_save),
                                backgroundColor = accent,
                                loading = isSaving,
                            ) {
                                // Default flag unchanged, nothing to save
                                if (isDefaultState == isDefault) {
                                    finish()
                                    return@AppButton
                                }

                                scope.launch {
                                    isSaving = true
                                    // The second argument is true only when the method opened as
                                    // default and the user switched it off. Traced: opened default
                                    // and switched off gives true && true = true, while opened
                                    // non-default and switched on gives false && false = false.
                                    // Unchanged states never reach this call because of the early
                                    // return above.
                                    pmVm.handleMenuSelection(
                                        pm,
                                        isDefault && !isDefaultState,
                                    )
                                    // Reached only after handleMenuSelection returns normally. The
                                    // screen then closes without showing any result.
                                    isSaving = false
                                    finish()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Entry point for opening this screen from any Context. The extra keys here must match
         * those read in onCreate, and pm is written as a Parcelable so onCreate can read it back
         * with getParcelableExtra.
         */
        fun start(
            context: Context,
            pm: PaymentMethod2,
            isDefault: Boolean,
        ) {
            val intent =
                Intent(
                    context,
                    PaymentMethodDetailsActivity::class.java,
                )
            intent.putExtra(
                "EXTRA_PM",
                pm,
            )
            // This is the flag before editing. The screen uses it as the baseline for deciding
            // whether saving has anything to do.
            intent.putExtra(
                "EXTRA_PM_IS_DEFAULT",
                isDefault,
            )
            context.startActivity(intent)
        }
    }
}
