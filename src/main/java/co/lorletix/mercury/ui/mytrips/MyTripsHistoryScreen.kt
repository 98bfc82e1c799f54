/*
 * Shows a rider's past trips as a paged list. The container collects the view model's state flow
 * and hands the current value, together with `loadMore`, to the stateless screen. The screen then
 * shows one of four bodies: an error message, a spinner, a placeholder, or the list. In the list,
 * each row parses its trip's start time once. That value feeds the year header, the day and month
 * column and the time in the title.
 */
package co.lorletix.mercury.ui.mytrips

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.format.formatPrice
import app.format.parseDateOrNull
import app.ui.components.PonyAppBar
import co.lorletix.mercury.R
import co.lorletix.mercury.data.vehicles.getVehicleResFromId
import errors.NotLoggedInException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import mytrips.LocaleSettings
import mytrips.MyTripsUiState
import ui.theme.Spacing
import ui.theme.textSizeLarge

/**
 * The trip history screen, written in source from the compiler output that `MyTripsHistoryKt.kt`
 * holds (left out of the build): the rider's ended trips newest first, a year header where the year
 * changes, each trip's card (its day and month, title, duration, cost and details link) opening its
 * details; the last row asks for the next page.
 */
@Composable
fun MyTripsHistoryScreenContainer(viewModel: LocaleSettings, onNavigateBack: () -> Unit = {}) {
    val uiState by viewModel.uiState.collectAsState()
    MyTripsHistoryScreen(uiState, viewModel::loadMore, onNavigateBack)
}

@Composable
fun MyTripsHistoryScreen(uiState: MyTripsUiState, onLoadMore: () -> Unit, onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    // Built again on each recomposition in the device's default locale. "HH:mm" is 24-hour time,
    // so 2:05 pm shows as "14:05".
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    // "d" is the day of month without a leading zero, e.g. "3", not "03".
    val dayFormat = SimpleDateFormat("d", Locale.getDefault())
    // The full month name in the device's language, e.g. "March".
    val monthFormat = SimpleDateFormat("MMMM", Locale.getDefault())
    // The app bar stays on top in every state; only the body below it changes.
    Column(modifier = Modifier.fillMaxSize()) {
        PonyAppBar(stringResource(R.string.my_trips_history), navigationAction = onNavigateBack)
        when {
            // An error is shown only while no trips are loaded, so a failed next page leaves the
            // list in place. Tapping the message calls `onLoadMore` again as a retry.
            // `NotLoggedInException` gets the sign-in text, and any other error gets the generic
            // retry text.
            uiState.error != null && uiState.trips.isEmpty() -> Text(
                text = stringResource(if (uiState.error is NotLoggedInException) R.string.error_pls_signin else R.string.generic_error_retry),
                modifier = Modifier.padding(Spacing.medium).clickable(onClick = onLoadMore),
            )
            // The spinner shows only while nothing is loaded yet; loading further pages shows no
            // spinner.
            uiState.trips.isEmpty() && uiState.isLoading -> CircularProgressIndicator(modifier = Modifier.padding(Spacing.medium))
            // No error, not loading and no trips means the rider has no history.
            uiState.trips.isEmpty() -> Text(stringResource(R.string.my_trips_placeholder), modifier = Modifier.padding(Spacing.medium))
            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are built by index so each row can read the trip before it for the year
                // check.
                items(uiState.trips.size) { index ->
                    val trip = uiState.trips[index]
                    // Reaching the last loaded trip asks for the next page.
                    if (index >= uiState.trips.size - 1) onLoadMore()
                    // A start time that can't be parsed gives null. That row then gets no year
                    // header, an empty date column and an empty time in its title.
                    val start = parseDateOrNull(trip.startTime)
                    val year = start?.let { Calendar.getInstance().apply { time = it }.get(Calendar.YEAR) }
                    // This is null for the first row or when the previous trip's start can't be
                    // parsed.
                    val previousYear = uiState.trips.getOrNull(index - 1)?.let { parseDateOrNull(it.startTime) }
                        ?.let { Calendar.getInstance().apply { time = it }.get(Calendar.YEAR) }
                    // Starts in 2024, 2024 and 2023 give headers above rows 0 and 2. If the
                    // previous trip's start is unparseable, `previousYear` is null and the header
                    // repeats. The header sits in the same item as the card, so they scroll
                    // together.
                    if (year != null && (index == 0 || year != previousYear)) {
                        Text(year.toString(), fontSize = textSizeLarge, modifier = Modifier.padding(Spacing.medium))
                    }
                    // Tapping the card opens the trip's details only when the trip has an id; with
                    // a null id the tap does nothing.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = Spacing.medium, vertical = Spacing.small)
                            .clickable { trip.id?.let { MyTripDetailsActivity.start(context, it) } },
                    ) {
                        // A missing length counts as 0; whole minutes, truncated.
                        val minutes = (trip.lengthInSec ?: 0) / 60
                        Row(modifier = Modifier.padding(Spacing.medium), verticalAlignment = Alignment.CenterVertically) {
                            // Day of month on the first line, month name underneath.
                            Text(start?.let { "${dayFormat.format(it)}\n${monthFormat.format(it)}" }.orEmpty(), fontSize = textSizeLarge, textAlign = TextAlign.Center)
                            Column(
                                modifier = Modifier.weight(1f).padding(start = Spacing.medium),
                                verticalArrangement = Arrangement.spacedBy(Spacing.small),
                            ) {
                                // The title combines the vehicle name, looked up as a string
                                // resource from the vehicle id, with the start time, e.g. "…
                                // 14:05".
                                Text(stringResource(R.string.my_trips_item_title, stringResource(getVehicleResFromId(trip.vehicleId)), start?.let(timeFormat::format).orEmpty()))
                                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                    Text(stringResource(R.string.duration))
                                    // The count picks the plural form and also fills the number,
                                    // so 1 uses the singular text.
                                    Text(pluralStringResource(R.plurals.time_minute, minutes, minutes))
                                }
                                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                    Text(stringResource(R.string.cost))
                                    // The cost is formatted in the trip's own currency.
                                    Text(formatPrice(trip.currency, trip.cost))
                                }
                                // This is only a label in the primary colour; the click target is
                                // the whole card.
                                Text(stringResource(R.string.my_trips_item_trip_details), color = MaterialTheme.colors.primary)
                            }
                        }
                    }
                }
            }
        }
    }
}
