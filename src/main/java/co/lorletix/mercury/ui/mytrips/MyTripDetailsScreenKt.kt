/*
 * Draws one trip's detail screen from a view state that offers an error, a refreshing flag, a trip
 * summary, a route and a payments switch. The view state picks one of three screens: an error
 * screen that retries on tap, a spinner, or a scrolling column of sections. Each section shows
 * only when the optional summary field it reads is present. One local `expanded` flag links the
 * summary arrow to a dialog that shows the vehicle id. `MytripDetailsScreenContainer` collects the
 * view model's state and wires retry to `loadTripDetails`. `TextInRowWithSpace` draws every label
 * and value line.
 */
package co.lorletix.mercury.ui.mytrips

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import co.lorletix.mercury.R
import co.lorletix.mercury.data.vehicles.getVehicleIconResFromId
import co.lorletix.mercury.data.vehicles.getVehicleResFromId
import co.lorletix.mercury.ui.web.HtmlActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import app.api.model.discountReasonToRes
import theme.Charcoal
import theme.IronBlue
import theme.Orange
import theme.Tealish
import theme.White
import theme.marginLarge
import theme.marginMedium
import theme.marginSmall
import theme.marginStandard
import theme.marginTiny
import theme.marginXLarge
import theme.textLarge
import theme.textMedium
import theme.textRegular
import mytrips.MyTripDetailsViewModel
import mytrips.MyTripDetailsViewState
import app.format.drawableToDescriptor
import utils.convertApiDateToDate
import utils.convertCostToMonetaryString
import utils.convertDate
import utils.convertMetersToDistanceString
import utils.convertSecondsToTotalTimeString
import utils.formatDateTimeDayMonthTimeShort
import utils.formatDateWithoutTime
import utils.formatDateWithoutYear
import utils.openSupportEmail
import app.ui.components.PonyAppBar

/**
 * Stateless rendering of a trip's details; all data comes from `state` and all side effects go out
 * through the callbacks or through activities started with the local context. `onRetry` receives
 * `challengeId` unchanged, so the caller decides which id a retry reloads. Both callbacks default
 * to doing nothing, so a preview or test can call this with only a state.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MyTripDetailsScreen(
    state: MyTripDetailsViewState,
    challengeId: String = "",
    onRetry: (String) -> Unit = {},
    onBack: () -> Unit = {}
) {
    // Captured once per composition and used later inside click lambdas, to start activities and
    // to load the map style resource.
    val context: Context = LocalContext.current
    // Needed only to turn the `marginStandard` dp value into whole pixels for the camera padding,
    // because `newLatLngBounds` takes its padding in pixels.
    val density = LocalDensity.current
    // Shared by the summary arrow, the dialog's dismiss request and the dialog card's click, which
    // all flip it. Plain `remember` keeps it only while this composable stays in composition, so
    // it starts false again after a configuration change.
    var expanded by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize()) {
        PonyAppBar(
            title = stringResource(R.string.my_trips_item_trip_details),
            navigationAction = onBack
        )
        // The branches are checked in order, so an error wins over a refresh that is in progress,
        // and the content shows only when there is no error and no refresh.
        when {
            state.error() != null -> {
                // The whole full-screen box is clickable, so a tap anywhere on the error screen
                // calls `onRetry` with `challengeId`, not only a tap on the text.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(onClick = { onRetry(challengeId) })
                ) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(marginLarge),
                        text = stringResource(R.string.generic_error_retry),
                        color = White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h6
                    )
                }
            }
            // Shown instead of any stale content while a refresh is running.
            state.isRefreshing() -> {
                Box(Modifier.fillMaxSize()) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = Charcoal
                    )
                }
            }
            else -> {
                // A Box is used so the dialog and the scrolling column can share one parent; the
                // dialog draws in its own window above the column.
                Box(Modifier.fillMaxSize()) {
                    // The dialog exists only while `expanded` is true. It shows the raw vehicle
                    // id, or an empty card text when the summary or its `vehicleId` is null.
                    if (expanded) {
                        // Because the dialog is composed only while `expanded` is true, toggling
                        // here always sets it back to false.
                        Dialog(onDismissRequest = { expanded = !expanded }) {
                            // A click anywhere on the card also closes the dialog. `indication =
                            // null` removes the ripple, and the remembered interaction source
                            // keeps the same source across recompositions.
                            Card(
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = { expanded = !expanded }
                                    )
                                    .padding(horizontal = marginStandard, vertical = marginXLarge)
                            ) {
                                // Reads `tripSummary()` again rather than reusing the summary from
                                // the sections below, so it works even if the summary sections are
                                // not composed.
                                Text(
                                    modifier = Modifier.padding(marginStandard),
                                    text = state.tripSummary()?.vehicleId.orEmpty(),
                                    style = MaterialTheme.typography.body1
                                )
                            }
                        }
                    }

                    // `verticalScroll` comes before `padding`, so the padding is part of the
                    // scrolled content and scrolls away with it. `spacedBy` puts the same gap
                    // between every direct child section.
                    Column(
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(marginLarge),
                        verticalArrangement = Arrangement.spacedBy(marginStandard),
                    ) {

                        //Group ride
                        state.tripSummary()?.groupRideId?.let {
                            // Shown only when the summary has a non-null `groupRideId`; the id
                            // itself is not used, only its presence.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(White, RoundedCornerShape(4.dp))
                                    .padding(marginStandard),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // `face_04` is a drawable resource drawn with a black tint at a
                                // fixed 42 dp.
                                Icon(
                                    painter = painterResource(R.drawable.face_04),
                                    contentDescription = null,
                                    modifier = Modifier.size(42.dp),
                                    tint = Color.Black
                                )

                                Spacer(Modifier.width(marginStandard))

                                // Title and body share one Text: the title in a bold span, then a
                                // newline, then the body in the plain style.
                                Text(
                                    buildAnnotatedString {
                                        withStyle(
                                            MaterialTheme.typography.body1.toSpanStyle()
                                                .copy(fontWeight = FontWeight.Bold)
                                        ) {
                                            append(stringResource(R.string.riding_group_ride_toaster_title))
                                        }
                                        append("\n")
                                        append(stringResource(R.string.riding_group_ride_toaster_done_body))
                                    },
                                    color = Color.Black,
                                    style = MaterialTheme.typography.body1
                                )
                            }
                        }

                        //Penalty
                        state.tripSummary()?.penalty?.let { penalty ->
                            if (penalty.status != "refunded") {
                                // The penalty banner and both links below it are drawn only when a
                                // penalty exists and its status is not exactly the string
                                // "refunded". The comparison is case-sensitive, so any other
                                // spelling still shows the banner.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(Orange, RoundedCornerShape(4.dp))
                                        .padding(marginStandard),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The Info icon is tinted Charcoal to match the banner text
                                    // drawn on the Orange background.
                                    Icon(
                                        imageVector = Icons.Filled.Info,
                                        contentDescription = null,
                                        modifier = Modifier.size(42.dp),
                                        tint = Charcoal
                                    )

                                    Spacer(Modifier.width(marginStandard))

                                    // Same two-part layout as the group ride banner, but the bold
                                    // title and the body come from the penalty itself.
                                    Text(
                                        buildAnnotatedString {
                                            withStyle(
                                                MaterialTheme.typography.body1.toSpanStyle()
                                                    .copy(fontWeight = FontWeight.Bold)
                                            ) {
                                                // A null title or text becomes an empty string; with
                                                // both null the Text holds only the newline.
                                                append(penalty.title ?: "")
                                            }
                                            append("\n")
                                            append(penalty.text ?: "")
                                        },
                                        color = Charcoal,
                                        style = MaterialTheme.typography.body1
                                    )
                                }

                                //Parking rules
                                Row(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            onClick = {
                                                HtmlActivity.start(
                                                    context,
                                                    context.getString(R.string.parking_rules),
                                                    context.getString(R.string.zone_more_info_url)
                                                )
                                            }
                                        ),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The enclosing row opens `HtmlActivity` with the parking
                                    // rules title and the zone info URL, both read from string
                                    // resources at click time through the captured context.
                                    Text(
                                        text = stringResource(id = R.string.parking_rules),
                                        color = Charcoal,
                                        fontSize = textMedium,
                                        style = MaterialTheme.typography.body1
                                    )

                                    // The trailing arrow marks the row as a link; it has no click
                                    // handler of its own, because the whole row takes the click.
                                    Icon(
                                        imageVector = Icons.Filled.KeyboardArrowRight,
                                        contentDescription = null,
                                        tint = Charcoal
                                    )
                                }

                                //Can contest
                                if (penalty.contestable) {
                                    // Present only when the penalty is contestable. The click
                                    // reads `penaltyId` from a fresh `tripSummary()` call, not
                                    // from `penalty`, and does nothing if that id is null.
                                    Row(
                                        modifier = Modifier
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null,
                                                onClick = {
                                                    state.tripSummary()?.penaltyId?.let { penaltyId ->
                                                        MyTripPenaltyActivity.start(context, penaltyId)
                                                    }
                                                }
                                            ),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The label text comes from a string resource; the arrow
                                        // after it uses the same link styling as the parking rules
                                        // row.
                                        Text(
                                            text = stringResource(
                                                id = R.string.my_trips_challenge_penalty
                                            ),
                                            color = Charcoal,
                                            fontSize = textMedium,
                                            style = MaterialTheme.typography.body1
                                        )

                                        Icon(
                                            imageVector = Icons.Filled.KeyboardArrowRight,
                                            contentDescription = null,
                                            tint = Charcoal
                                        )
                                    }
                                }
                            }
                        }

                        //Map Trip history
                        state.routeLatLng()?.let { latLngs ->
                            val stopIcon = remember {
                                // `remember` without keys builds the marker icon once, from the
                                // vehicle id present on first composition. A later change of
                                // `vehicleId` does not rebuild it while this section stays
                                // composed.
                                drawableToDescriptor(context,
                                    getVehicleIconResFromId(state.tripSummary()?.vehicleId)
                                )
                            }

                            // The map and its overlays sit in one elevated card that is drawn only
                            // when `routeLatLng()` is non-null.
                            Card(elevation = 8.dp) {
                                // The bounds enclose every route point and are computed once per
                                // composition of this card. `LatLngBounds.Builder.build()` needs
                                // at least one included point, so this section assumes the route
                                // list is not empty.
                                val bounds = remember {
                                    val builder = LatLngBounds.builder()
                                    latLngs.forEach { latLng ->
                                        builder.include(latLng)
                                    }
                                    builder.build()
                                }
                                // The camera starts at the library's default position and jumps to
                                // the route only when `onMapLoaded` moves it.
                                val cameraPositionState = rememberCameraPositionState()
                                // The map has a fixed height of 150 dp and fills the card's width;
                                // its content lambda below adds the markers and the line segments.
                                GoogleMap(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(150.dp),
                                    cameraPositionState = cameraPositionState,
                                    properties = remember {
                                        // The style JSON is read from a raw resource once and kept
                                        // by `remember`, so recompositions do not parse it again.
                                        MapProperties(
                                            mapStyleOptions = MapStyleOptions
                                                .loadRawResourceStyle(
                                                    context,
                                                    R.raw.map_style_json
                                                )
                                        )
                                    },
                                    uiSettings = remember {
                                        // Every control and gesture is turned off, so the map
                                        // works as a fixed preview that the user cannot pan, zoom,
                                        // tilt or rotate.
                                        MapUiSettings(
                                            compassEnabled = false,
                                            indoorLevelPickerEnabled = false,
                                            mapToolbarEnabled = false,
                                            myLocationButtonEnabled = false,
                                            rotationGesturesEnabled = false,
                                            scrollGesturesEnabled = false,
                                            scrollGesturesEnabledDuringRotateOrZoom = false,
                                            tiltGesturesEnabled = false,
                                            zoomControlsEnabled = false,
                                            zoomGesturesEnabled = false
                                        )
                                    },
                                    // Fit the whole route once the map is ready
                                    onMapLoaded = {
                                        cameraPositionState.move(
                                            CameraUpdateFactory.newLatLngBounds(
                                                bounds,
                                                with(density) { marginStandard.roundToPx() }
                                            )
                                        )
                                    }
                                ) {
                                    // Markers go only on the first and last points, and each point
                                    // after the first adds a two-point polyline from its
                                    // predecessor. For example, 4 points give markers at index 0
                                    // and 3 and three segments (0–1, 1–2, 2–3). A single point
                                    // gives one marker, because index 0 is also the last index,
                                    // and no line.
                                    latLngs.forEachIndexed { index: Int, latLng: LatLng ->
                                        if (index == 0 || index == latLngs.size - 1) {
                                            Marker(state = MarkerState(position = latLng), icon = stopIcon)
                                        }
                                        // Each segment is its own Polyline made of a two-element
                                        // list, so n points compose n−1 Polyline calls.
                                        if (index > 0) {
                                            Polyline(
                                                points = listOf(
                                                    latLngs[index - 1],
                                                    latLng
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        //Trip Summary
                        state.tripSummary()?.let { trip ->
                            val date = remember { convertDate(trip.startTime) }
                            // A null `lengthInSec` is shown as zero. Both `totalTime` and `date`
                            // are remembered without keys, so they keep the values from the
                            // summary seen on first composition.
                            val totalTime = remember { trip.lengthInSec ?: 0 }

                            // Three stat blocks side by side and centred as a group. Each block is
                            // a caption line followed by a larger value line in an h6-based span.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    buildAnnotatedString {
                                        append(stringResource(R.string.summary_total_time))
                                        append("\n")
                                        withStyle(
                                            MaterialTheme.typography.h6.copy(fontSize = textLarge).toSpanStyle()
                                        ) {
                                            // The seconds are formatted by the project's
                                            // `convertSecondsToTotalTimeString` extension.
                                            append(totalTime.convertSecondsToTotalTimeString())
                                        }
                                    },
                                    color = White,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.body1
                                )
                                // Same layout as the time block, with the distance as its value.
                                Text(
                                    buildAnnotatedString {
                                        append(stringResource(R.string.summary_total_distance))
                                        append("\n")
                                        withStyle(
                                            MaterialTheme.typography.h6.copy(fontSize = textLarge).toSpanStyle()
                                        ) {
                                            // A null distance becomes 0. `toInt()` drops any
                                            // fractional part before the value is formatted as a
                                            // distance.
                                            append((trip.distance ?: 0).toInt().convertMetersToDistanceString())
                                        }
                                    },
                                    color = White,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.body1
                                )
                                // Same layout again, with the trip cost as its value.
                                Text(
                                    buildAnnotatedString {
                                        append(stringResource(R.string.summary_total_cost))
                                        append("\n")
                                        withStyle(
                                            MaterialTheme.typography.h6.copy(fontSize = textLarge).toSpanStyle()
                                        ) {
                                            // The cost is formatted together with the trip's
                                            // currency; every money value on this screen passes
                                            // `trip.currency` the same way.
                                            append(trip.cost.convertCostToMonetaryString(trip.currency))
                                        }
                                    },
                                    color = White,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.body1
                                )
                            }

                            // The weighted Spacer takes all free width, which pushes the arrow
                            // icon to the right edge of the header.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = stringResource(R.string.my_trips_summary),
                                    color = White,
                                    fontSize = textLarge,
                                    style = MaterialTheme.typography.h6
                                )
                                Spacer(
                                    modifier = Modifier.weight(1f)
                                )
                                // The arrow flips `expanded` and so opens the vehicle id dialog.
                                // Modifier order matters here. `clickable` comes right after
                                // `size`, so the full 36 dp is tappable. The circle background
                                // covers the same 36 dp, and the padding added last shrinks only
                                // the glyph inside the circle.
                                Icon(
                                    imageVector = Icons.Filled.KeyboardArrowDown,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(36.dp)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            onClick = { expanded = !expanded })
                                        .background(
                                            color = Tealish,
                                            shape = CircleShape
                                        )
                                        .padding(marginSmall),
                                    tint = Color.Black
                                )
                            }

                            // Key and value lines with a tiny gap, all drawn through
                            // `TextInRowWithSpace`.
                            Column(verticalArrangement = Arrangement.spacedBy(marginTiny)) {
                                // The vehicle string resource id comes from
                                // `getVehicleResFromId(trip.vehicleId)` and is paired with the
                                // start date formatted without time.
                                TextInRowWithSpace(
                                    text = stringResource(id = getVehicleResFromId(trip.vehicleId)),
                                    secondText = date.formatDateWithoutTime()
                                )

                                // Skipped for group rides. Otherwise it shows the vehicle id
                                // (empty if null) next to the speed, where null becomes 0,
                                // `toInt()` drops any fraction and the "km/h" suffix is a literal.
                                if (trip.groupRideId == null) {
                                    TextInRowWithSpace(
                                        text = trip.vehicleId ?: "",
                                        secondText = "${(trip.speed ?: 0).toInt()} km/h"
                                    )
                                }
                                // A null region becomes an empty label; the date is formatted by
                                // `formatDateWithoutYear` with the argument 2.
                                TextInRowWithSpace(
                                    text = trip.region ?: "",
                                    secondText = date.formatDateWithoutYear(2)
                                )
                            }

                            //Rating
                            trip.userRating?.let { userRating ->
                                Column(
                                    modifier = Modifier
                                        .background(IronBlue, RoundedCornerShape(4.dp))
                                        .padding(marginStandard),
                                    verticalArrangement = Arrangement.spacedBy(marginStandard)
                                ) {
                                    // Five faces stand for ratings by list index 0 to 4. The face
                                    // whose index equals `rating` is tinted white and scaled to
                                    // 1.1, and the others stay black. For example, a rating of 2
                                    // highlights `face_03`. A rating outside 0..4 highlights none
                                    // of them.
                                    userRating.rating?.let { rating ->
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.SpaceBetween
                                        ) {
                                            // The list order decides which face matches which
                                            // rating value, so changing the order changes the
                                            // mapping.
                                            listOf(
                                                R.drawable.face_01,
                                                R.drawable.face_02,
                                                R.drawable.face_03,
                                                R.drawable.face_04,
                                                R.drawable.face_05
                                            ).mapIndexed { index, faceRes ->
                                                Image(
                                                    painter = painterResource(faceRes),
                                                    contentDescription = null,
                                                    modifier = Modifier
                                                        .size(32.dp)
                                                        .scale(if (index == rating) 1.1f else 1f),
                                                    colorFilter = ColorFilter.tint(
                                                        if (index == rating) White else Color.Black
                                                    )
                                                )
                                            }
                                        }
                                    }

                                    // The rating reasons wrap across lines as chips, with a medium
                                    // horizontal gap and a small vertical gap between rows.
                                    userRating.reason?.let { reason ->
                                        FlowRow(
                                            horizontalArrangement = Arrangement.spacedBy(
                                                marginMedium,
                                                Alignment.Start
                                            ),
                                            verticalArrangement = Arrangement.spacedBy(
                                                marginSmall,
                                                Alignment.Top
                                            )
                                        ) {
                                            // Each reason string becomes a pill-shaped chip, since
                                            // `RoundedCornerShape(50)` rounds 50 percent of the
                                            // height. An empty list draws an empty flow row.
                                            reason.map { item ->
                                                Text(
                                                    modifier = Modifier
                                                        .background(White, RoundedCornerShape(50))
                                                        .padding(horizontal = marginStandard, vertical = marginTiny),
                                                    text = item,
                                                    color = Color.Black,
                                                    style = MaterialTheme.typography.body1
                                                )
                                            }
                                        }
                                    }

                                    //Comments
                                    userRating.comment?.let { comment ->
                                        Text(
                                            text = comment,
                                            color = White,
                                            style = MaterialTheme.typography.body1
                                        )
                                    }
                                }
                            }

                            // Cost Details
                            trip.theoUnlock?.let {
                                // The whole cost block, with its heading, the rows and the
                                // discount reason chip, is drawn only when `theoUnlock` is
                                // non-null.
                                Text(
                                    text = stringResource(R.string.my_trips_cost_details),
                                    color = White,
                                    fontSize = textLarge,
                                    style = MaterialTheme.typography.h6
                                )

                                // The rows below list the cost items, then an optional discount
                                // line, then the bold total.
                                Column(verticalArrangement = Arrangement.spacedBy(marginTiny)) {
                                    // Copied into a local val so Kotlin can smart-cast it to
                                    // non-null in the check below; a property read straight from
                                    // `trip` may not allow that.
                                    val costPerVehicle = trip.costPerVehicle
                                    // A group ride with per-vehicle costs gets one line per
                                    // vehicle, showing its id and cost. Any other trip gets the
                                    // theoretical unlock fee and the theoretical ride cost
                                    // instead.
                                    if (trip.groupRideId != null && costPerVehicle != null) {
                                        for (vehicleCost in costPerVehicle) {
                                            // Each vehicle's cost is formatted in the trip's
                                            // currency, the same as the other money lines.
                                            TextInRowWithSpace(
                                                text = vehicleCost.vehicleId,
                                                secondText = vehicleCost.cost
                                                    .convertCostToMonetaryString(trip.currency)
                                            )
                                        }
                                    } else {
                                        // The unlock fee line shows `theoUnlock`, which is known
                                        // to be non-null inside this block.
                                        TextInRowWithSpace(
                                            text = stringResource(id = R.string.my_trips_unlock_fee),
                                            secondText = trip.theoUnlock.convertCostToMonetaryString(trip.currency)
                                        )
                                        // The ride cost line shows `theoCost`, the counterpart of
                                        // `theoUnlock` in this breakdown.
                                        TextInRowWithSpace(
                                            text = stringResource(id = R.string.my_trips_ride_cost),
                                            secondText = trip.theoCost.convertCostToMonetaryString(trip.currency)
                                        )
                                    }

                                    // Group rides with several vehicles carry their own discount total
                                    val totalDiscount = remember(trip) {
                                        // Keyed on `trip`, so it is recomputed whenever a new
                                        // summary arrives. A group ride with two or more vehicle
                                        // costs takes `totalDiscount`, or 0 if that is null. A
                                        // group ride with a single vehicle cost counts as a normal
                                        // trip.
                                        val vehicleCosts = trip.costPerVehicle
                                        if (trip.groupRideId != null && vehicleCosts != null && vehicleCosts.size > 1) {
                                            trip.totalDiscount ?: 0
                                        } else {
                                            // For other trips the discount is the theoretical
                                            // total minus what was charged. For example,
                                            // `theoTotalCost` 500 and `cost` 350 give 150, which
                                            // is shown below as −150.
                                            trip.theoTotalCost - trip.cost
                                        }
                                    }

                                    // A discount of zero or less adds no line. The value is
                                    // negated before formatting, and the extra `true` argument
                                    // goes to the formatter.
                                    if (totalDiscount > 0) {
                                        TextInRowWithSpace(
                                            text = stringResource(id = R.string.plan_discount),
                                            secondText = (-totalDiscount).convertCostToMonetaryString(trip.currency, true)
                                        )
                                    }
                                    // The bold total always shows `trip.cost`, whichever discount
                                    // branch was taken above.
                                    TextInRowWithSpace(
                                        text = stringResource(id = R.string.receipt_total),
                                        secondText = trip.cost.convertCostToMonetaryString(trip.currency),
                                        bold = true
                                    )
                                }
                                // Shows a pill naming the discount reason, taking its string
                                // resource from `discountReasonToRes`, only when the trip has a
                                // reason.
                                trip.discountReason?.let { discountReason ->
                                    Text(
                                        modifier = Modifier
                                            .background(IronBlue, RoundedCornerShape(50))
                                            .padding(horizontal = marginStandard, vertical = marginTiny),
                                        text = stringResource(
                                            id = discountReasonToRes(discountReason)
                                        ),
                                        color = White,
                                        style = MaterialTheme.typography.body1
                                    )
                                }
                            }

                            //Payment
                            if (state.shouldShowPayments()) {
                                // The payment block depends only on `shouldShowPayments()`. Each
                                // of its lines still needs its own field to be non-null.
                                Text(
                                    text = stringResource(id = R.string.my_trips_payment),
                                    color = White,
                                    fontSize = textLarge,
                                    style = MaterialTheme.typography.h6
                                )
                                Column(verticalArrangement = Arrangement.spacedBy(marginTiny)) {
                                    // The imprint amount line appears only when that amount is
                                    // present.
                                    trip.imprintAmount?.let {
                                        TextInRowWithSpace(
                                            text = stringResource(id = R.string.my_trips_payment_imprint_amount),
                                            secondText = it.convertCostToMonetaryString(trip.currency)
                                        )
                                    }

                                    // The total paid line is bold so it stands out from the lines
                                    // around it.
                                    trip.totalPaid?.let {
                                        TextInRowWithSpace(
                                            text = stringResource(id = R.string.my_trips_payment_total_cost),
                                            secondText = it.convertCostToMonetaryString(trip.currency),
                                            bold = true
                                        )
                                    }

                                    // When a regularized negative credit exists, two lines appear:
                                    // first the paid cost (`costPaid`), then the regularized
                                    // amount under a label that can carry a date.
                                    trip.negativeCreditRegularized?.let { regularized ->
                                        TextInRowWithSpace(
                                            text = stringResource(id = R.string.my_trips_payment_cost),
                                            secondText = trip.costPaid.convertCostToMonetaryString(trip.currency)
                                        )
                                        // The safe call skips parsing when the start time is null,
                                        // so `startedAt` is null both for a missing time and
                                        // whenever the parser returns null.
                                        val startedAt = trip.negativeCreditStartedAt?.convertApiDateToDate()
                                        // Without a date the plain label is used. With one, the
                                        // date is formatted by `formatDateTimeDayMonthTimeShort`
                                        // and passed as the format argument of the dated string.
                                        val label = if (startedAt == null) {
                                            stringResource(id = R.string.my_trips_payment_negative_credit_regularized)
                                        } else {
                                            stringResource(
                                                id = R.string.my_trips_payment_negative_credit_regularized_with_date,
                                                startedAt.formatDateTimeDayMonthTimeShort()
                                            )
                                        }

                                        TextInRowWithSpace(
                                            text = label,
                                            secondText = regularized.convertCostToMonetaryString(trip.currency)
                                        )
                                    }

                                    // A newly generated negative credit is drawn bold and in
                                    // Charcoal instead of the default White, so it differs from
                                    // the other payment lines.
                                    trip.negativeCreditGenerated?.let {
                                        TextInRowWithSpace(
                                            text = stringResource(id = R.string.my_trips_payment_negative_credit_generated),
                                            secondText = it.convertCostToMonetaryString(trip.currency),
                                            bold = true,
                                            color = Charcoal
                                        )
                                    }
                                }
                            }

                            // The contact section sits inside the summary `let`, so it appears
                            // only when a trip summary exists.
                            Text(
                                text = stringResource(id = R.string.my_trips_contact_us),
                                color = White,
                                style = MaterialTheme.typography.body1
                            )

                            // The whole row is the tap target for `openSupportEmail` on the
                            // captured context, with no ripple shown.
                            Row(
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = { context.openSupportEmail() }
                                    )
                            ) {
                                // Styled like the other link rows, with Charcoal text at
                                // `textMedium` size.
                                Text(
                                    text = stringResource(R.string.contact_us),
                                    color = Charcoal,
                                    fontSize = textMedium,
                                    style = MaterialTheme.typography.body1
                                )
                                // The trailing arrow marks the row as a link; the click is handled
                                // by the row.
                                Icon(
                                    imageVector = Icons.Filled.KeyboardArrowRight,
                                    contentDescription = null,
                                    tint = Charcoal
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Connects the view model to the stateless screen. `tripId` goes into the screen's `challengeId`
 * parameter, so a retry calls `vm.loadTripDetails(tripId)`.
 */
@Composable
fun MytripDetailsScreenContainer(
    vm: MyTripDetailsViewModel,
    tripId: String = "",
    onBack: () -> Unit = {}
) {
    // `collectAsState` recomposes this container each time the view model's state emits, and the
    // new state is handed down unchanged.
    val state by vm.state.collectAsState()
    // The method reference `vm::loadTripDetails` is passed as `onRetry`, so it must take a single
    // String.
    MyTripDetailsScreen(state, tripId, vm::loadTripDetails, onBack)
}

/**
 * Draws one label and value line. The label takes all the width left after the value and the gap,
 * so a long label wraps while the value stays whole at the end. `bold` and `color` apply to both
 * texts.
 */
@Composable
fun TextInRowWithSpace(
    text: String = "",
    secondText: String = "",
    bold: Boolean = false,
    color: Color = White
) {
    // Both texts are centred vertically, so a wrapped multi-line label keeps its one-line value
    // level with its middle.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // `weight(1f)` makes the row measure the value first and give the label whatever width
        // remains.
        Text(
            modifier = Modifier
                .weight(1f),
            text = text,
            color = color,
            fontSize = textRegular,
            style = if (bold) {
                MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
            } else {
                MaterialTheme.typography.body1
            }
        )
        // The gap keeps the value apart from a label that fills its share of the row.
        Spacer(modifier = Modifier.width(marginSmall))
        // Having no weight, the value keeps its natural width and is not shortened by a long
        // label.
        Text(
            text = secondText,
            color = color,
            fontSize = textRegular,
            style = if (bold) {
                MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
            } else {
                MaterialTheme.typography.body1
            }
        )
    }
}
