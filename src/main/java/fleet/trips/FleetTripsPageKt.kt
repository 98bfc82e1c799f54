/*
 * Renders a paged list of fleet trips with Jetpack Compose, each as a card with vehicle name,
 * start and end times, ride length in minutes, revenue and an optional discount tag. The container
 * collects the view model's state flow and passes each snapshot, plus the view model's loadTrips
 * as the loadMore callback, into the screen. The screen picks one of three layouts from that
 * state: a tappable retry message on error, a centred spinner on a first load, or the list. The
 * list asks for the next page with the last trip's id, while a retry passes null. Discount tags
 * come from a table keyed by reason, and unknown reasons fall back to its "other" entry.
 */
package fleet.trips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import co.lorletix.mercury.R
import ui.theme.ApDarkGrey
import ui.theme.Spacing
import ui.theme.green
import ui.theme.tagTextColor
import ui.theme.teal
import model.Trip
import app.format.parseAnyDate
import app.format.elapsedTime
import app.format.formatAmountWhole
import app.format.currencyAffix

/**
 * Default trip for the item's default argument and the seed for the screen's default data; its
 * timestamps are about 48 minutes apart.
 */
private val sampleTrip = Trip(
    id = "-NPnnzArUdchfXPXHtod",
    startTime = "2023-03-05T22:06:35Z",
    endTime = "2023-03-05T22:55:01Z",
    currency = "EUR",
    discountReason = "other",
    vehicleId = "S005782",
    vehicleName = "Keo",
    revenueCurrency = "EUR",
    revenue = 490.0
)

/**
 * Maps a trip's discountReason to the tag's label resource and colours; the "other" entry must
 * exist because discountData falls back to it with a non-null assertion.
 */
private val discountReasons = mapOf(
    "privatised" to DiscountData(
        text = R.string.discount_pony_privatised,
        textColor = teal,
        backgroundColor = ApDarkGrey
    ),
    "ponyAngel" to DiscountData(
        text = R.string.discount_pony_angel,
        textColor = tagTextColor,
        backgroundColor = Color.White
    ),
    "ponyMember" to DiscountData(
        text = R.string.discount_pony_member,
        textColor = green,
        backgroundColor = Color.White
    ),
    "coupon" to DiscountData(
        text = R.string.discount_coupon,
        textColor = ApDarkGrey,
        backgroundColor = Color.White
    ),
    "velopolitain" to DiscountData(
        text = R.string.discount_velopolitain,
        textColor = tagTextColor,
        backgroundColor = Color.White
    ),
    "other" to DiscountData(
        text = R.string.discount_pony_other,
        textColor = tagTextColor,
        backgroundColor = Color.White
    ),
)

@Composable
fun AngelTripItem(
    modifier: Modifier = Modifier,
    trip: Trip = sampleTrip,
) {
    // These remembered values are computed once per item in composition; the list keys items by
    // trip id, so each cached value stays tied to one trip.
    val discountData = remember { trip.discountData }

    // The start gets the full date and the end only its time, giving text shaped like "dd-MM-yyyy
    // HH:mm - HH:mm", which reads correctly only when the trip ends on the same day.
    val dateFormat =
        remember { SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()) }
    val dateTimeFormat =
        remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    val startDate = remember { parseAnyDate(trip.startTime) }
    // The trip must have an end time; a null endTime throws here.
    val endDate = remember { parseAnyDate(trip.endTime!!) }
    // The whole-minute count is used twice by the plural resource, once to choose the plural form
    // and once as the number shown.
    val rideTimeMinutes =
        remember { startDate.elapsedTime(endDate, TimeUnit.MINUTES).toInt() }

    Surface(
        modifier = modifier,
        elevation = 8.dp,
    ) {

        // Minimum intrinsic height makes the Box as tall as the column's content, so the tag
        // aligned to BottomEnd sits at the card's bottom corner.
        Box(
            modifier = Modifier.height(IntrinsicSize.Min)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = Spacing.item, vertical = Spacing.item),
                verticalArrangement = Arrangement.spacedBy(Spacing.gap)
            ) {
                Text(
                    text = trip.vehicleName ?: "Pony",
                    color = ApDarkGrey,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = "${dateFormat.format(startDate)} - ${dateTimeFormat.format(endDate)}",
                    color = ApDarkGrey,
                    style = MaterialTheme.typography.body1,
                    fontSize = Spacing.textSmall
                )
                Text(
                    text = pluralStringResource(
                        R.plurals.time_minute,
                        rideTimeMinutes,
                        rideTimeMinutes
                    ),
                    color = green,
                    style = MaterialTheme.typography.body1,
                    fontSize = Spacing.textSmall
                )
                Text(
                    text = buildAnnotatedString {
                        // Revenue is truncated to a whole number (490.0 becomes 490) before
                        // formatting; the amount stays green while the currency affix is drawn in
                        // dark grey.
                        append("${trip.revenue.toInt().formatAmountWhole()} ")

                        withStyle(
                            SpanStyle(
                                color = ApDarkGrey
                            )
                        ) {
                            append(currencyAffix(trip.currency))
                        }
                    },
                    color = green,
                    style = MaterialTheme.typography.body1,
                    fontSize = Spacing.textSmall
                )
            }

            // The tag appears only when the trip has a discountReason.
            if (discountData != null) {
                // Modifier order matters: the outer padding lifts the tag off the bottom edge, the
                // background draws a pill rounded only on its start side, and the inner padding
                // spaces the text inside that background.
                Text(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(bottom = Spacing.item)
                        .background(
                            discountData.backgroundColor,
                            shape = RoundedCornerShape(topStartPercent = 100, bottomStartPercent = 100)
                        )
                        .padding(start = Spacing.edge, top = Spacing.gap, end = Spacing.tagEnd, bottom = Spacing.gap),
                    text = stringResource(discountData.text),
                    color = discountData.textColor,
                    style = MaterialTheme.typography.body1,
                    fontSize = Spacing.textSmall
                )
            }
        }
    }
}

/**
 * The default state holds 20 copies of the sample trip with numbered ids and names, so list keys
 * stay unique, and random discount reasons; hasMore is false, so no paging happens.
 */
@Composable
fun MyFleetTripsScreen(
    state: MyFleetTripsState = MyFleetTripsState(
        data = List(20) { sampleTrip.copy(
            id = sampleTrip.id + it,
            discountReason = discountReasons.keys
                .elementAt(Random.nextInt(discountReasons.size)),
            vehicleName = sampleTrip.vehicleName + it) },
        hasMore = false),
    loadMore: (String?) -> Unit = { _ -> }
) {
    // An error takes precedence even when trips are already loaded; tapping anywhere on the screen
    // retries with a null id.
    if (state.error != null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable { loadMore(null) }
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(Spacing.edge),
                text = stringResource(R.string.generic_error_retry),
                color = ApDarkGrey,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6
            )
        }
    } else if (state.isLoading && state.data.isEmpty()) {
        // The full-screen spinner appears only on a load with no data; once trips exist, loading
        // shows as a row at the end of the list instead.
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = green
            )
        }
    } else {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            contentPadding = PaddingValues(
                start = Spacing.item,
                top = Spacing.listTop,
                end = Spacing.item,
                bottom = Spacing.item
            ),
            verticalArrangement = Arrangement.spacedBy(Spacing.item)
        ) {
            // The description header always comes first, above the trips.
            item(content = MyFleetTripsComposables.descriptionItem)
            // Each key is the trip id with a non-null assertion, so ids must be present and
            // unique, or composing the list throws.
            items(
                count = state.data.size,
                key = { state.data[it].id!! }
            ) { idx ->
                val trip = state.data[idx]

                // Request the next page once the last loaded trip is shown
                if (state.hasMore && idx >= state.data.size - 1) {
                    // This runs during composition, so it can fire more than once for the same id,
                    // such as on each recomposition of the last row, until hasMore or the data
                    // changes.
                    loadMore(trip.id)
                }

                AngelTripItem(trip = trip)
            }

            // While a further page loads, a loading row is appended after the trips.
            if (state.isLoading) {
                item(content = MyFleetTripsComposables.loadingItem)
            }
        }
    }
}

@Composable
fun MyFleetTripsScreenContainer(vm: MyFleetTripsViewModel) {
    // Reading the State's value here makes the container recompose on every emission of the view
    // model's flow.
    val state = unwrapState(vm.stateFlow.collectAsState())
    MyFleetTripsScreen(state, loadMore = vm::loadTrips)
}

private fun unwrapState(state: State<MyFleetTripsState>): MyFleetTripsState {
    return state.value
}

private val Trip.discountData: DiscountData?
    get() {
        val reason = discountReason ?: return null

        // A null reason gives no tag, while a reason missing from the table, such as "promo", gets
        // the "other" tag.
        return discountReasons[reason] ?: discountReasons["other"]!!
    }
