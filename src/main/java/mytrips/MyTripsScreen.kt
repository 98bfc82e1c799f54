/*
 * Shows the My Trips menu: an app bar whose navigation action runs onBackClick, then two
 * full-width entries split by a divider. Each entry starts an activity from the composition's
 * context, one for trip history and one for the receipt list. onBackClick defaults to doing
 * nothing.
 */
package mytrips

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
import app.ui.components.PonyAppBar
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.mytrips.MyTripsHistoryActivity
import co.lorletix.mercury.ui.receipt.ReceiptListActivity
import ui.theme.Spacing
import unnamed.SettingsItem as MenuItem

@Composable
fun MyTripsScreen(onBackClick: () -> Unit = {}) {
    val context = LocalContext.current
    Column {
        PonyAppBar(stringResource(R.string.my_trips), navigationAction = onBackClick)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.medium),
        ) {
            // Vertical padding comes after clickable in the chain, so the padded area is part of
            // the tap target; the horizontal padding on the parent Column applies to both entries.
            MenuItem(
                Modifier
                    .clickable {
                        // The context comes from LocalContext, so the activity is launched from
                        // whatever context hosts this composition.
                        val intent = Intent(context, MyTripsHistoryActivity::class.java)
                        context.startActivity(intent)
                    }
                    .padding(vertical = Spacing.small),
                stringResource(R.string.my_trips_history_btn),
            )
            Divider()
            MenuItem(
                Modifier
                    .clickable {
                        val intent = Intent(context, ReceiptListActivity::class.java)
                        context.startActivity(intent)
                    }
                    .padding(vertical = Spacing.small),
                stringResource(R.string.receipt_title),
            )
        }
    }
}
