/*
 * Renders the bottom card for the selected vehicle or zone with Jetpack Compose.
 * VehicleCardContainer reads VehicleCardViewModel state and SharedViewModel LiveData, derives
 * button labels, click handlers, menu entries and metadata chips, and passes them to the stateless
 * VehicleCard. VehicleCard picks zone, vehicle or custom content and lays out the buttons and
 * menu. User actions become VehicleCardEvent values on a shared flow, which is merged with
 * selection, location, init and config events and handed once to vm.handleEvents; results come
 * back through vm.state. VehicleInfos pages through vehicles, ZoneInfos draws a zone with an
 * optional parking gauge, and ReserveInfoBubble counts down a reservation.
 */
package co.lorletix.mercury.ui.vehicle

import android.content.Intent

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged

import adopt.AdoptViewModel

import co.lorletix.mercury.R
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.config.model.TitleBodyText
import co.lorletix.mercury.data.config.model.getHighBatLevel
import co.lorletix.mercury.data.config.model.getLowBatLevel
import co.lorletix.mercury.data.user.model.UserReservation
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.ui.aap.fleet.MyFleetActivity
import co.lorletix.mercury.ui.help.HelpActivity
import co.lorletix.mercury.ui.pricingandplans.PricingAndPlansActivity
import co.lorletix.mercury.ui.report.ReportIssueActivity
import co.lorletix.mercury.ui.web.HtmlActivity

import components.ButtonBorder
import components.CustomButton
import components.InfoChip
import components.SlideButton
import components.SlideLabels

import dialogs.AppDialog

import extensions.currentLocation
import extensions.openUrl

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import multireservation.MultiReservationList
import multireservation.ReservationMode
import multireservation.ZoneGauge
import multireservation.ZoneLoadState

import app.vehicle.RenameVehicleDialog

import reservations.ReservationItem

import shared.SharedViewModel

import theme.Colors
import theme.Dimens

import utils.clamp
import utils.formatCountdown
import utils.formatDistance
import utils.localized

import zones.ZoneFeature

/**
 * Vertical list of menu entries, each running its action when clicked.
 */
@Composable
fun MenuList(
    modifier: Modifier = Modifier,
    items: Map<String, () -> Unit>,
) {
    // Rows follow the map's iteration order. For the mapOf and toMap maps built by the container,
    // that is insertion order, so the order of the pairs sets the menu order. Two equal labels
    // collapse into one entry that keeps the last action.
    Column(
        modifier = modifier.clip(RoundedCornerShape(10)),
        verticalArrangement = Arrangement.spacedBy(1.dp),
    ) {
        // The 1.dp spacing leaves thin gaps between rows. Each row paints its own background, so
        // the column clip rounds only the outer corners of the first and last rows.
        items.forEach { (key, value) ->
            Text(
                text = key,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Colors.menuBackground)
                    .clickable { value() }
                    .padding(Dimens.spacingS),
                color = Colors.textPrimary,
                fontSize = Dimens.fontSizeM,
                maxLines = 1,
                style = MaterialTheme.typography.body1,
            )
        }
    }
}

/**
 * Pill-shaped row with a clock icon and the reservation's remaining time. The whole row is
 * clickable without a ripple and calls doOnClick.
 */
@Composable
fun ReserveInfoBubble(
    reservation: UserReservation,
    doOnClick: () -> Unit = {},
) {
    // Holds the formatted countdown. It shows "00:00" until the effect below runs its first tick.
    var timeText by remember { mutableStateOf("00:00") }
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(Colors.reservationAccent.copy(alpha = 0.2f))
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { doOnClick() }
            .padding(horizontal = Dimens.spacingXs, vertical = Dimens.bubbleVerticalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingS),
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_clock_blue),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Colors.textPrimary,
        )
        Text(
            text = stringResource(R.string.vehicle_card_item_reserve_tag, timeText),
            color = Colors.textPrimary,
            fontSize = Dimens.fontSizeM,
            style = MaterialTheme.typography.body1,
        )
    }

    // Counts down the time left on the reservation once per second
    LaunchedEffect(reservation) {
        // Loops until the effect is cancelled. That happens when the bubble leaves composition, or
        // when reservation changes and the effect restarts with the new one.
        while (isActive) {
            val now = System.currentTimeMillis()
            // Remaining milliseconds are clamped at 0, so an expired reservation shows a zero
            // countdown instead of a negative one. For example, an expiration 5 000 ms in the past
            // gives formatCountdown(0).
            timeText = formatCountdown(max(reservation.expiration.time - now, 0L))
            // The one-second delay sets the refresh rate, so the shown value can trail the true
            // remaining time by up to a second.
            delay(1000L)
        }
    }
}

/**
 * Stateless card. Every action comes from parameters, and the card only decides what to draw and
 * in what order: header, content, optional reserved list, main button, secondary and third
 * buttons, then the menu. A drag handle and a close icon are overlaid at the top. mainBtState
 * defaults to Text when mainBtText is given and to None otherwise; None draws no main button.
 */
@Composable
fun VehicleCard(
    state: VehicleCardState,
    mainBtEnabled: Boolean = true,
    showZoneLoad: Boolean = false,
    mainBtText: String? = null,
    mainBtState: MainButtonState = if (mainBtText != null) MainButtonState.Text(mainBtText) else MainButtonState.None,
    onMainBtClicked: () -> Unit,
    isSecondaryBtLoading: Boolean = false,
    secondaryBtText: String? = null,
    secondaryBtFontSize: androidx.compose.ui.unit.TextUnit = Dimens.fontSizeM,
    onSecondaryBtClicked: (() -> Unit)? = null,
    isThirdBtLoading: Boolean = false,
    thirdBtText: String? = null,
    thirdBtFontSize: androidx.compose.ui.unit.TextUnit = Dimens.fontSizeM,
    onThirdBtClicked: (() -> Unit)? = null,
    onCloseClicked: (() -> Unit)? = null,
    onVehicleChanged: ((Vehicle) -> Unit)? = null,
    onHandleClicked: (() -> Unit)? = null,
    showMetadata: Boolean = true,
    menuItems: Map<String, () -> Unit> = emptyMap(),
    metadata: List<@Composable RowScope.(Vehicle) -> Unit> = emptyList(),
    showReservations: Boolean? = null,
    reservedVehicles: List<Vehicle>? = null,
    header: @Composable () -> Unit = {},
    customContent: (@Composable () -> Unit)? = null,
    onAdoptedVehicleChanged: (AdoptedVehicleModel) -> Unit = {},
) {
    // The nested scroll interop connection lets the inner vertical scroll cooperate with a
    // scrolling parent in the View system. Only the top corners are rounded.
    Card(
        modifier = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
        elevation = 16.dp,
    ) {
        Box {
            // Leaves more room at the top when the close icon is shown
            val topPadding = if (onCloseClicked != null && state.vehicle?.isMyAdopted != true) 46 else 38
            // The larger top padding (46 rather than 38 dp) applies only when the shown vehicle is
            // not isMyAdopted. An adopted vehicle keeps 38 dp even though the close icon is still
            // drawn. The critically damped, very stiff spring makes height changes settle quickly
            // with no overshoot.
            Column(
                modifier = Modifier
                    .animateContentSize(spring(dampingRatio = 1f, stiffness = 10000f))
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = Dimens.cardPadding,
                        top = topPadding.dp,
                        end = Dimens.cardPadding,
                        bottom = Dimens.cardPadding,
                    ),
            ) {
                header()

                val vehicle = state.vehicle
                val zone = state.zone
                // Priority is zone first, then vehicle, then custom content, else nothing; for
                // example, with both a zone and a vehicle set, ZoneContent wins. The key uses only
                // whether customContent exists, so a new lambda of the same presence does not
                // recompute the choice. The Custom branch invokes the current lambda directly
                // anyway.
                val content = remember(vehicle, zone, customContent != null) {
                    state.zone?.let { CardContent.ZoneContent(it) }
                        ?: state.vehicle?.let { CardContent.VehicleContent(it) }
                        ?: if (customContent != null) CardContent.Custom else null
                }

                when (content) {
                    is CardContent.ZoneContent -> {
                        ZoneInfos(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = Dimens.cardPadding),
                            zone = content.zone,
                            texts = state.zoneTexts,
                            showLoad = showZoneLoad,
                        )
                    }

                    is CardContent.VehicleContent -> {
                        // When state.vehicles is null, the list falls back to the single content
                        // vehicle, so the pager always has at least one page. Per-page reservation
                        // info is shown unless showReservations is exactly true; a null value
                        // counts as "reserved list hidden".
                        VehicleInfos(
                            modifier = Modifier.fillMaxWidth(),
                            vehicles = state.vehicles ?: listOf(content.vehicle),
                            texts = state.vehicleTexts,
                            badges = state.vehicleBadges,
                            onVehicleChanged = onVehicleChanged,
                            showMetadata = showMetadata,
                            metadata = metadata,
                            showReservationInfo = showReservations != true,
                            onAdoptedVehicleChanged = onAdoptedVehicleChanged,
                        )
                        Spacer(Modifier.height(Dimens.spacingM))
                    }

                    is CardContent.Custom -> {
                        customContent?.invoke()
                        Spacer(Modifier.height(Dimens.spacingM))
                    }

                    else -> {}
                }

                // The reserved-vehicles list is skipped entirely for custom content. Otherwise it
                // animates in only while showReservations is true and reservedVehicles is
                // non-null.
                if (content != CardContent.Custom) {
                    AnimatedVisibility(
                        visible = showReservations == true,
                        enter = fadeIn() + slideInVertically(),
                        exit = fadeOut() + slideOutVertically(),
                    ) {
                        reservedVehicles?.let {
                            VehicleInfos(
                                modifier = Modifier.fillMaxWidth(),
                                vehicles = it,
                                texts = state.vehicleTexts,
                                badges = state.vehicleBadges,
                            )
                        }
                    }
                }

                // The Slide state confirms through a slide gesture with labels and progress taken
                // from the state. The Text state is a full-width button. Both call onMainBtClicked
                // and honour mainBtEnabled.
                when (mainBtState) {
                    is MainButtonState.Slide -> {
                        SlideButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp),
                            enabled = mainBtEnabled,
                            labels = SlideLabels(mainBtState.labels.text, mainBtState.labels.doneText),
                            progress = mainBtState.progress,
                            onConfirmed = { onMainBtClicked() },
                        )
                    }

                    is MainButtonState.Text -> {
                        CustomButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = mainBtState.text,
                            textStyle = MaterialTheme.typography.subtitle1.copy(fontSize = Dimens.fontSizeL),
                            enabled = mainBtEnabled,
                            fullWidth = true,
                            onClick = { onMainBtClicked() },
                        )
                    }

                    else -> {}
                }

                // With both labels present, the two buttons share one row at equal weight and use
                // the alert outline. A single label gets a full-width button in the primary text
                // color. Each button is enabled only when mainBtEnabled is true and it has a
                // handler, so a label without a callback shows as disabled.
                if (secondaryBtText != null && thirdBtText != null) {
                    Spacer(Modifier.height(Dimens.spacingL))
                    Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacingS)) {
                        CustomButton(
                            modifier = Modifier.weight(1f),
                            text = secondaryBtText,
                            textStyle = MaterialTheme.typography.body1.copy(fontSize = secondaryBtFontSize),
                            textColor = Colors.alert,
                            backgroundColor = Color.Transparent,
                            border = ButtonBorder(1.dp, Colors.alert),
                            enabled = mainBtEnabled && onSecondaryBtClicked != null,
                            fullWidth = false,
                            isLoading = isSecondaryBtLoading,
                            onClick = { onSecondaryBtClicked?.invoke() },
                        )
                        CustomButton(
                            modifier = Modifier.weight(1f),
                            text = thirdBtText,
                            textStyle = MaterialTheme.typography.body1.copy(fontSize = thirdBtFontSize),
                            textColor = Colors.alert,
                            backgroundColor = Color.Transparent,
                            border = ButtonBorder(1.dp, Colors.alert),
                            enabled = mainBtEnabled && onThirdBtClicked != null,
                            fullWidth = false,
                            isLoading = isThirdBtLoading,
                            onClick = { onThirdBtClicked?.invoke() },
                        )
                    }
                } else if (secondaryBtText != null) {
                    Spacer(Modifier.height(Dimens.spacingL))
                    CustomButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = secondaryBtText,
                        textStyle = MaterialTheme.typography.subtitle1.copy(fontSize = Dimens.fontSizeL),
                        textColor = Colors.textPrimary,
                        backgroundColor = Color.Transparent,
                        border = ButtonBorder(1.dp, Colors.textPrimary),
                        enabled = mainBtEnabled && onSecondaryBtClicked != null,
                        fullWidth = true,
                        isLoading = isSecondaryBtLoading,
                        onClick = { onSecondaryBtClicked?.invoke() },
                    )
                } else if (thirdBtText != null) {
                    // Mirrors the lone secondary case. It is reached only when there is a third
                    // label and no secondary label.
                    Spacer(Modifier.height(Dimens.spacingL))
                    CustomButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = thirdBtText,
                        textStyle = MaterialTheme.typography.subtitle1.copy(fontSize = Dimens.fontSizeL),
                        textColor = Colors.textPrimary,
                        backgroundColor = Color.Transparent,
                        border = ButtonBorder(1.dp, Colors.textPrimary),
                        enabled = mainBtEnabled && onThirdBtClicked != null,
                        fullWidth = true,
                        isLoading = isThirdBtLoading,
                        onClick = { onThirdBtClicked?.invoke() },
                    )
                }

                // The menu is always composed; an empty map yields an empty column.
                Spacer(Modifier.height(Dimens.spacingM))
                MenuList(items = menuItems)
            }

            // Drag handle at the top of the card
            Box(
                Modifier
                    .align(Alignment.TopCenter)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onHandleClicked?.invoke() }
                    .padding(Dimens.spacingL)
                    .height(6.dp)
                    .width(50.dp)
                    .clip(CircleShape)
                    .background(Color.LightGray)
            )

            // The close icon is drawn only when a callback is supplied. It is aligned to the top
            // end over the scrolling content.
            if (onCloseClicked != null) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = Dimens.spacingS)
                        .clip(CircleShape)
                        .clickable { onCloseClicked() }
                        .padding(Dimens.spacingS)
                        .size(24.dp),
                    tint = Colors.alert,
                )
            }
        }
    }
}

/**
 * Connects the view models to VehicleCard. On each recomposition it derives labels, handlers and
 * menu from vm.state plus the shared LiveData. Clicks either emit a VehicleCardEvent for vm or
 * call sharedVm directly. Effects at the end feed events into vm, clear the selection when the
 * card empties, and drive the loading dialog.
 */
@Composable
fun VehicleCardContainer(
    vm: VehicleCardViewModel,
    sharedVm: SharedViewModel,
    adoptVm: AdoptViewModel,
) {
    // The observeAsState defaults (false or 0) apply until each LiveData holds a value.
    // adoptedVehicle and reservations stay nullable.
    val state by vm.state.collectAsState()
    val adoptedVehicle by sharedVm.adoptedVehicle.observeAsState()
    val canRide by sharedVm.canRide.observeAsState(false)
    val groupRideEnabled by sharedVm.groupRideEnabled.observeAsState(false)
    val reservationEnabled by sharedVm.reservationEnabled.observeAsState(false)
    val maxReservations by sharedVm.maxReservations.observeAsState(0)
    val reservations by sharedVm.reservations.observeAsState()

    // Keeps the ids of active reservations only. A missing id becomes an empty entry, so the list
    // size still counts every active reservation. The size picks between single and "all" wording,
    // and the list is sent in CancelReservations.
    val reservedIds = remember(reservations) {
        reservations
            ?.filter { it.isActive }
            ?.map { it.reservation.id ?: "" }
            ?: emptyList()
    }
    // Counts all reservations, active or not. hasMultipleReservations is keyed on this count, so
    // it recomputes only when the count changes.
    val reservationCount = remember(reservations?.size) { reservations?.size ?: 0 }
    val hasMultipleReservations = remember(reservationCount) { reservations?.let { it.size > 1 } == true }
    // Finds the reservation whose vehicle id matches the selected vehicle. With nothing selected,
    // the comparison is made against null.
    val currentReservation = remember(reservations, state.vehicle) {
        reservations?.firstOrNull { it.vehicle.id == state.vehicle?.id }
    }
    // With an unlimited extra buffer, tryEmit from click lambdas never suspends and is not
    // rejected while the collector is busy.
    val events = remember { MutableSharedFlow<VehicleCardEvent>(extraBufferCapacity = Channel.UNLIMITED) }
    val context = LocalContext.current
    // The loading dialog is built once per composition and reused; the effects near the end show
    // and dismiss it.
    val loadingDialog = remember { AppDialog(context).loading() }
    val userId by sharedVm.userId.observeAsState()
    val showParkingLoad by sharedVm.showParkingLoad.observeAsState(false)
    // The mode is Reserved as soon as any reservation is active, else Browsing. It decides both
    // the main button label and its click behaviour.
    val reservationMode = remember(reservations) {
        if (reservations?.any { it.isActive } == true) ReservationMode.Reserved else ReservationMode.Browsing
    }

    // canRide is always required. After that, any one of these enables the button: logged out (it
    // then signs in), adopted vehicle, nothing selected, available vehicle, or a vehicle reserved
    // by this user. For example, a logged-in user looking at an unavailable vehicle reserved by
    // someone else gets a disabled button.
    val mainBtEnabled = canRide && (
        !state.isLoggedIn ||
            state.vehicle?.isMyAdopted == true ||
            state.vehicle == null ||
            state.vehicle?.isAvailable == true ||
            state.vehicle?.isMyReservation(userId) == true
        )

    // Branches are checked in order. A zone yields null, so VehicleCard's default mainBtState is
    // None and no main button is drawn. Logged-out users see sign-in before any vehicle case.
    val mainBtText = when {
        state.zone != null -> null
        !state.isLoggedIn -> stringResource(R.string.generic_signin)
        state.vehicle?.isMyAdopted == true -> stringResource(R.string.vehicle_card_item_my_fleet_trips_btn)
        // In Reserved mode the label cancels: the single form for one active reservation, the
        // "all" form otherwise.
        reservationMode == ReservationMode.Reserved -> stringResource(
            if (reservedIds.size == 1) R.string.vehicle_card_item_cancel_reserve_btn
            else R.string.reserve_cancel_all_btn
        )
        else -> stringResource(R.string.vehicle_card_item_unlock_btn)
    }

    // The first match wins. A reservation on the selected vehicle always offers cancel, even if
    // reservations are disabled. With several reservations and nothing selected, Browsing shows
    // "cancel all" and Reserved shows "back".
    val secondaryBtText = when {
        currentReservation != null -> stringResource(R.string.vehicle_card_item_cancel_reserve_btn)
        state.vehicle?.isMyAdopted == true -> null
        !reservationEnabled -> null
        hasMultipleReservations && state.vehicle == null -> stringResource(
            if (reservationMode == ReservationMode.Reserved) R.string.back
            else R.string.reserve_cancel_all_btn
        )
        state.vehicle == null -> null
        // Reserving is offered while the count is below the maximum; for example, max 2 with 2
        // reservations shows no label.
        reservationCount < maxReservations -> stringResource(R.string.vehicle_card_item_reserve_btn)
        else -> null
    }

    // Mirrors the label rules. Cancelling the current reservation first asks for confirmation,
    // then emits CancelReservation.
    val onSecondaryBtClicked: (() -> Unit)? = when {
        currentReservation != null -> {
            {
                AppDialog(context).confirmation(
                    context.getString(R.string.reserve_cancel_modal_title),
                    context.getString(R.string.reserve_cancel_modal_body),
                ) { events.tryEmit(VehicleCardEvent.CancelReservation(currentReservation)) }.show()
            }
        }

        state.vehicle?.isMyAdopted == true || !reservationEnabled -> null

        // In Browsing mode, cancel-all runs directly without a confirmation dialog; in Reserved
        // mode the button leaves reservation mode.
        hasMultipleReservations && state.vehicle == null -> when (reservationMode) {
            ReservationMode.Browsing -> {
                { sharedVm.cancelAllReservations() }
            }

            ReservationMode.Reserved -> {
                { sharedVm.exitReservationMode() }
            }
        }

        // The reserve handler also needs the vehicle not to be marked unavailable; a null
        // isAvailable counts as available. Confirming emits Reserve.
        state.vehicle != null &&
            state.vehicle?.isAvailable != false &&
            reservationCount < maxReservations -> {
            {
                AppDialog(context).confirmation(
                    context.getString(R.string.reserve_confirmation_modal_title),
                    context.getString(R.string.reserve_confirmation_modal_body),
                ) { events.tryEmit(VehicleCardEvent.Reserve) }.show()
            }
        }

        else -> null
    }

    // Adopted vehicles get the fleet ops label before the reservation checks. Otherwise the group
    // ride label appears only when no zone, no current reservation and no multi-reservation
    // overview is shown, and group ride is enabled.
    val thirdBtText = when {
        state.zone != null -> null
        state.vehicle?.isMyAdopted == true -> stringResource(R.string.vehicle_card_item_my_fleet_ops_btn)
        currentReservation != null -> null
        reservationCount > 1 && state.vehicle == null -> null
        !groupRideEnabled -> null
        else -> stringResource(R.string.group_ride)
    }

    // The handler is null while a reservation is in progress. Both the adopted ops case and group
    // ride emit GroupRide. A vehicle of type "bicycle" gets no handler, so its label renders
    // disabled.
    val onThirdBtClicked: (() -> Unit)? =
        if (!state.isReserving &&
            (state.vehicle?.isMyAdopted == true || (groupRideEnabled && state.vehicle?.type != "bicycle"))
        ) {
            { events.tryEmit(VehicleCardEvent.GroupRide) }
        } else {
            null
        }

    // With nothing selected there is no close icon. Closing clears selectedFeature, which flows
    // back to vm as a FeatureSelected event.
    val onCloseClicked: (() -> Unit)? =
        if (state.zone == null && state.vehicle == null) null else {
            { sharedVm.selectedFeature.value = null }
        }

    // Menus by case, checked in order: parking zone, adopted vehicle, any other vehicle, nothing
    // selected, and any other zone.
    val menuItems: Map<String, () -> Unit> = when {
        // listOfNotNull drops the picture entry when the zone has no pictureUrl, so parking menus
        // have two or three items.
        state.zone?.type == "parking" -> listOfNotNull<Pair<String, () -> Unit>>(
            stringResource(R.string.jauge_parking_card_item_menu_itinerary) to {
                // return@to leaves only this click lambda when the zone has no marker position, so
                // the tap does nothing. The coordinates are opened externally as a geo: URI,
                // repeated as the query.
                val position = state.zone?.markerPosition?.position ?: return@to
                context.openUrl(
                    "geo:${position.latitude},${position.longitude}" +
                        "?q=${position.latitude},${position.longitude}",
                    external = true,
                )
            },
            state.zone?.pictureUrl?.let { pictureUrl ->
                stringResource(R.string.jauge_parking_card_item_menu_picture) to {
                    AppDialog(context).picture(pictureUrl).show()
                }
            },
            stringResource(R.string.vehicle_card_item_menu_more_info) to {
                HtmlActivity.start(
                    context,
                    context.getString(R.string.help_menu_parking),
                    context.getString(R.string.parking_rules_url),
                )
            },
        ).toMap()

        state.zone == null && state.vehicle?.isMyAdopted == true -> mapOf<String, () -> Unit>(
            stringResource(R.string.vehicle_card_item_menu_privatise) to {
                // Calls setPublic with false and an empty callback. It does nothing when
                // adoptedVehicle or its vehicle_id is null.
                adoptedVehicle?.vehicle_id?.let { adoptVm.setPublic(it, false) {} }
            },
            stringResource(R.string.vehicle_card_item_menu_rename) to {
                // The LiveData value is copied into a local, so the same snapshot supplies the id
                // and the model. The fleet is refreshed after a successful rename.
                val model = adoptedVehicle
                model?.vehicle_id?.let { id ->
                    RenameVehicleDialog(context, id to model)
                        .onRenamed { adoptVm.refreshFleet() }
                        .show()
                }
            },
            stringResource(R.string.vehicle_card_item_menu_angel_referral) to {
                MyFleetActivity.start(context, tab = 3)
            },
        )

        state.zone == null && state.vehicle != null -> mapOf<String, () -> Unit>(
            stringResource(R.string.vehicle_card_item_menu_ring) to {
                // Ringing is left to vm through the event stream.
                events.tryEmit(VehicleCardEvent.Ring)
            },
            stringResource(R.string.pricing_and_plans) to {
                context.startActivity(Intent(context, PricingAndPlansActivity::class.java))
            },
            stringResource(R.string.vehicle_card_item_menu_report) to {
                context.startActivity(Intent(context, ReportIssueActivity::class.java))
            },
            stringResource(R.string.help) to {
                context.startActivity(Intent(context, HelpActivity::class.java))
            },
        )

        // Without a selection, only the pricing and help entries remain.
        state.zone == null -> mapOf<String, () -> Unit>(
            stringResource(R.string.pricing_and_plans) to {
                context.startActivity(Intent(context, PricingAndPlansActivity::class.java))
            },
            stringResource(R.string.help) to {
                context.startActivity(Intent(context, HelpActivity::class.java))
            },
        )

        else -> mapOf<String, () -> Unit>(
            stringResource(R.string.help) to {
                // Non-parking zones get help and the parking rules page.
                context.startActivity(Intent(context, HelpActivity::class.java))
            },
            stringResource(R.string.vehicle_card_item_menu_more_info) to {
                HtmlActivity.start(
                    context,
                    context.getString(R.string.help_menu_parking),
                    context.getString(R.string.parking_rules_url),
                )
            },
        )
    }

    // remember has no keys, so this list is built once for the container's lifetime. It has three
    // slots: battery chip, distance chip, and an empty slot. VehicleCard passes the list to
    // VehicleInfos, which uses it to draw each page's metadata row.
    val metadata = remember {
        listOf<@Composable RowScope.(Vehicle) -> Unit>(
            { v ->
                val charge = v.charge
                // The battery chip is drawn only when the vehicle reports a charge.
                if (charge != null) {
                    val level = charge.toDouble()
                    // Alert color applies when the level lies between -1.0 and the model's warning
                    // level, which defaults to 0.0. For example, with a warning level of 0.15, a
                    // level of 0.1 is alert and 0.3 is positive.
                    val color = remember(level) {
                        if (level in -1.0..state.batteryWarningLevels.getOrDefault(v.model, 0.0)) Colors.alert
                        else Colors.positive
                    }
                    // Adopted vehicles show a percentage: a level of 0.42 gives "42%". Others show
                    // the model range times the level divided by 10: a range of 300 at a level of
                    // 0.5 gives "15 km". String.format without a locale uses the default locale.
                    val label = if (v.isMyAdopted) {
                        String.format("%.0f%%", 100f * level)
                    } else {
                        String.format(
                            "%.0f km",
                            state.vehicleRanges.getOrDefault(v.model, 268.0) * level / 10.0
                        )
                    }
                    // Ranges are checked in order, so the warning range takes precedence over low.
                    // A level exactly at the low threshold matches the low branch before the
                    // medium one.
                    val icon = when {
                        level in -1.0..state.batteryWarningLevels.getOrDefault(v.model, 0.0) ->
                            R.drawable.ic_battery_warning
                        level in 0.0..getLowBatLevel(state.regionConfig) -> R.drawable.ic_battery_low
                        level in getLowBatLevel(state.regionConfig)..getHighBatLevel(state.regionConfig) ->
                            R.drawable.ic_battery_medium
                        else -> R.drawable.ic_battery_high
                    }
                    InfoChip(
                        icon = icon,
                        text = label,
                        fontWeight = FontWeight.Bold,
                        fontSize = Dimens.chipFontSize,
                        textColor = color,
                        iconTint = color,
                        backgroundColor = Color.Transparent,
                        iconSize = (if (v.isMyAdopted) 14 else 16).dp,
                        contentPadding = PaddingValues(0.dp),
                        spacing = Dimens.chipSpacing,
                    )
                }
            },
            {
                // The distance is truncated to an Int before formatting, and the chip is hidden
                // when it is null.
                val distance = state.distance?.toInt()
                if (distance != null) {
                    InfoChip(
                        icon = R.drawable.ic_vehicle_location,
                        text = formatDistance(distance),
                        fontWeight = FontWeight.Bold,
                        fontSize = Dimens.chipFontSize,
                        textColor = Colors.positive,
                        iconTint = Colors.positive,
                        backgroundColor = Color.Transparent,
                        iconSize = 12.dp,
                        contentPadding = PaddingValues(0.dp),
                        spacing = Dimens.chipSpacing,
                    )
                }
            },
            {},
        )
    }

    // The local copy lets the null check smart-cast inside the lambda.
    val currentReservations = reservations
    // The list exists only with more than one reservation. VehicleCard draws it only when neither
    // a zone nor a vehicle is selected, because content priority puts custom last.
    val multiReservationContent: (@Composable () -> Unit)? =
        if (currentReservations != null && hasMultipleReservations) {
            {
                MultiReservationList(
                    reservationMode,
                    currentReservations,
                    maxReservations,
                    true,
                    sharedVm::onReservationClicked,
                    state,
                    sharedVm::onReservationCancelled,
                    sharedVm::onAddReservation,
                )
            }
        } else {
            null
        }

    // Several inputs are computed above and only passed through here. isSecondaryBtLoading follows
    // state.isReserving.
    VehicleCard(
        state = state,
        mainBtEnabled = mainBtEnabled,
        showZoneLoad = showParkingLoad ?: false,
        mainBtText = mainBtText,
        onMainBtClicked = {
            if (reservationMode == ReservationMode.Reserved) {
                // Wording follows the number of active ids. Confirming emits CancelReservations
                // with every active id at once.
                AppDialog(context).confirmation(
                    context.getString(
                        if (reservedIds.size == 1) R.string.reserve_cancel_modal_title
                        else R.string.reserve_cancel_all_modal_title
                    ),
                    context.getString(
                        if (reservedIds.size == 1) R.string.reserve_cancel_modal_body
                        else R.string.reserve_cancel_all_modal_body
                    ),
                ) { events.tryEmit(VehicleCardEvent.CancelReservations(reservedIds)) }.show()
            } else {
                // Otherwise the handler requests an unlock, sending the device location read from
                // context at click time.
                events.tryEmit(VehicleCardEvent.Unlock(context.currentLocation()))
            }
        },
        isSecondaryBtLoading = state.isReserving,
        secondaryBtText = secondaryBtText,
        onSecondaryBtClicked = onSecondaryBtClicked,
        thirdBtText = thirdBtText,
        onThirdBtClicked = onThirdBtClicked,
        onCloseClicked = onCloseClicked,
        onVehicleChanged = { sharedVm.moveCameraTo(it.location.position) },
        onHandleClicked = { sharedVm.toggleCardExpanded() },
        menuItems = menuItems,
        metadata = metadata,
        header = {
            val zone = state.zone
            if (zone == null || (zone.type == "parking" && showParkingLoad == true)) {
                // The header shows only when nothing is zone-selected, or for a parking zone with
                // load display on. Inside, it shows the parking gauge first, then the bubble for
                // the selected vehicle's reservation, then the single reservation when nothing is
                // selected. The gauge is Full when capacity is known and total reaches it: 20 of
                // 20 is full, and unknown capacity counts as Available.
                if (showParkingLoad == true && state.zone?.type == "parking") {
                    val parkingZone = state.zone
                    val total = parkingZone?.zoneLoad?.total ?: 0
                    val hasCapacity = parkingZone?.totalCapacity != null
                    val capacity = parkingZone?.totalCapacity ?: 0
                    ZoneGauge(
                        loadState = if (hasCapacity && total >= capacity) ZoneLoadState.Full(true)
                        else ZoneLoadState.Available
                    )
                    Spacer(Modifier.height(Dimens.spacingXs))
                } else if (currentReservation != null) {
                    ReserveInfoBubble(currentReservation.reservation)
                    Spacer(Modifier.height(Dimens.spacingS))
                } else if (!hasMultipleReservations && state.vehicle == null) {
                    val first = reservations?.firstOrNull()
                    if (first != null) {
                        // Tapping this bubble selects its reservation through sharedVm.
                        ReserveInfoBubble(first.reservation, doOnClick = { sharedVm.selectReservation(first) })
                        Spacer(Modifier.height(Dimens.spacingS))
                    }
                }
            }
        },
        customContent = multiReservationContent,
        onAdoptedVehicleChanged = { sharedVm.adoptedVehicle.value = it },
    )

    // The Unit key makes this run once for the composition's lifetime. Passing its own scope ties
    // event handling to the container, so it stops when the container leaves. Selection and
    // location drop repeated equal values, null locations are skipped, Init is emitted once, and
    // config changes pass through without deduplication.
    LaunchedEffect(Unit) {
        vm.handleEvents(
            merge(
                events,
                sharedVm.selectedFeature.distinctUntilChanged().asFlow()
                    .map { VehicleCardEvent.FeatureSelected(it) },
                sharedVm.userLocation.distinctUntilChanged().asFlow()
                    .filterNotNull()
                    .map { VehicleCardEvent.LocationChanged(it, context) },
                flow { emit(VehicleCardEvent.Init) },
                sharedVm.regionConfig.asFlow()
                    .map { VehicleCardEvent.ConfigChanged(it) },
            ),
            this,
        )
    }

    // Clears the selection once neither a vehicle nor a zone is shown
    LaunchedEffect(state.vehicle, state.zone) {
        if (state.vehicle == null && state.zone == null) {
            // selectedFeature is written only when non-null, which avoids a redundant LiveData
            // notification. adoptedVehicle and highlightedVehicles are reset every time.
            if (sharedVm.selectedFeature.value != null) {
                sharedVm.selectedFeature.value = null
            }
            sharedVm.adoptedVehicle.value = null
            sharedVm.highlightedVehicles.value = null
        }
    }

    // Keyed on isLoading, so the dialog is shown or dismissed only when the flag flips.
    LaunchedEffect(state.isLoading) {
        if (state.isLoading) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    // Dismissing on disposal keeps the dialog from staying open after the container leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose { loadingDialog.dismiss() }
    }
}

/**
 * Horizontal pager over vehicles. Wrap-around arrows appear only with more than one vehicle. Each
 * page is drawn by VehicleInfoPage, and page changes are reported only for vehicles that carry an
 * adoptedVehicle.
 */
@Composable
fun VehicleInfos(
    modifier: Modifier = Modifier,
    vehicles: List<Vehicle>,
    texts: Map<String, TitleBodyText> = emptyMap(),
    badges: Map<String, String> = emptyMap(),
    onVehicleChanged: ((Vehicle) -> Unit)? = null,
    showMetadata: Boolean = true,
    metadata: List<@Composable RowScope.(Vehicle) -> Unit> = emptyList(),
    showReservationInfo: Boolean = false,
    onAdoptedVehicleChanged: (AdoptedVehicleModel) -> Unit = {},
) {
    // The page count lambda reads vehicles.size, so the pager follows the list length.
    val pagerState = rememberPagerState { vehicles.size }
    val scope = rememberCoroutineScope()
    // The language is read from the current locale and passed to every page for localized texts.
    val language = Locale.current.language

    ConstraintLayout(modifier = modifier) {
        val (leftArrow, pager, rightArrow) = createRefs()

        if (vehicles.size > 1) {
            Icon(
                painter = painterResource(R.drawable.vehicle_card_arrow_left),
                contentDescription = "left",
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // Wraps backwards by adding the size before the modulo: with 3 vehicles on
                        // page 0, (0 - 1 + 3) % 3 = 2.
                        scope.launch {
                            pagerState.animateScrollToPage(
                                (pagerState.currentPage - 1 + vehicles.size) % vehicles.size
                            )
                        }
                    }
                    .padding(end = Dimens.arrowPadding)
                    .constrainAs(leftArrow) {
                        start.linkTo(parent.start)
                        top.linkTo(pager.top)
                        bottom.linkTo(pager.bottom)
                    },
                tint = Colors.textPrimary,
            )
        }

        // The pager spans from the left arrow's end to the right arrow's start, and
        // fillToConstraints lets it take all the width in between.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.constrainAs(pager) {
                start.linkTo(leftArrow.end)
                end.linkTo(rightArrow.start)
                width = Dimension.fillToConstraints
            },
        ) { page ->
            VehicleInfoPage(
                vehicle = vehicles[page],
                modifier = modifier,
                showMetadata = showMetadata,
                showReservationInfo = showReservationInfo,
                texts = texts,
                language = language,
                badges = badges,
                metadata = metadata,
            )
        }

        if (vehicles.size > 1) {
            // The left arrow drawable turned around
            Icon(
                painter = painterResource(R.drawable.vehicle_card_arrow_left),
                contentDescription = "right",
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        scope.launch {
                            // Wraps forwards: with 3 vehicles on page 2, (2 + 1) % 3 = 0.
                            pagerState.animateScrollToPage((pagerState.currentPage + 1) % vehicles.size)
                        }
                    }
                    .padding(start = Dimens.arrowPadding)
                    .rotate(180f)
                    .constrainAs(rightArrow) {
                        end.linkTo(parent.end)
                        top.linkTo(pager.top)
                        bottom.linkTo(pager.bottom)
                    },
                tint = Colors.textPrimary,
            )
        }
    }

    // Runs for the initial page and on every page change. It returns early when the page's vehicle
    // has no adoptedVehicle, so both callbacks fire only for adopted vehicles; the !! relies on
    // that check.
    LaunchedEffect(pagerState.currentPage) {
        if (vehicles[pagerState.currentPage].adoptedVehicle == null) return@LaunchedEffect
        onVehicleChanged?.invoke(vehicles[pagerState.currentPage])
        onAdoptedVehicleChanged(vehicles[pagerState.currentPage].adoptedVehicle!!)
    }
}

/**
 * Shows a zone's icon, its title and body texts, and, for parking with load display on, a fill
 * gauge and an availability count. Everything is keyed off zoneKind, which is derived from zone
 * type, pin and flags.
 */
@Composable
fun ZoneInfos(
    modifier: Modifier = Modifier,
    zone: ZoneFeature,
    texts: Map<String, TitleBodyText> = emptyMap(),
    showLoad: Boolean = false,
) {
    val language = Locale.current.language

    // A parking zone with pin "V" uses the positive color. Red and slow zones have their own
    // colors, and every other type uses the primary text color.
    val color = remember(zone.type, zone.pin) {
        when (zone.type) {
            "parking" -> if (zone.pin == "V") Colors.positive else Colors.textPrimary
            "red" -> Colors.alert
            "slow" -> Colors.slowZone
            else -> Colors.textPrimary
        }
    }

    // zoneKind selects both the text entry and the icon. A red zone with both noRiding and
    // noParking set becomes "red_no_riding", because that flag is checked first. Any other type
    // passes through unchanged.
    val zoneKind = remember(zone) {
        when (zone.type) {
            "parking" -> if (zone.pin == "V") "velopolitain" else "parking"
            "red" -> when {
                zone.noRiding == true -> "red_no_riding"
                zone.noParking == true -> "red_no_parking"
                else -> "red"
            }
            else -> zone.type
        }
    }

    // Share of the parking capacity in use, from 0 to 1
    val fill = remember(zoneKind, zone, showLoad) {
        // The ratio is computed only when load is shown, the kind is "parking" and capacity is
        // known; otherwise it stays 0. A capacity of 0 counts as full (1f). Otherwise the ratio is
        // total over capacity capped at 1: 15 of 20 gives 0.75, and 25 of 20 gives 1.
        val total = zone.zoneLoad?.total ?: 0
        var ratio = 0f
        if (showLoad && zoneKind == "parking" && zone.totalCapacity != null) {
            val capacity = zone.totalCapacity
            ratio = if (capacity == null || capacity != 0) {
                min(total.toFloat() / zone.totalCapacity!!, 1f)
            } else {
                1f
            }
        }
        ratio
    }

    // The full parking icon needs showLoad and a fill of exactly 1, which only the capped or
    // zero-capacity cases reach.
    val icon = remember(zoneKind, fill) {
        when (zoneKind) {
            "red_no_parking" -> R.drawable.ic_parking_no_parking
            "velopolitain" -> R.drawable.ic_parking_velopolitain
            "parking" -> if (showLoad && fill == 1f) R.drawable.ic_parking_full else R.drawable.ic_parking_default
            "red" -> R.drawable.ic_parking_red
            "slow" -> R.drawable.ic_parking_slow
            "red_no_riding" -> R.drawable.ic_parking_no_riding
            else -> R.drawable.ic_parking_default
        }
    }

    // The gauge also needs a capacity above 0. A zero-capacity parking therefore shows the full
    // icon with no gauge beneath it.
    val showGauge = remember(zoneKind, showLoad, zone.totalCapacity) {
        showLoad && zoneKind == "parking" && zone.totalCapacity != null && zone.totalCapacity!! > 0
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingM),
    ) {
        if (showGauge) {
            Column(verticalArrangement = Arrangement.spacedBy(Dimens.spacingL)) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = "zone",
                    modifier = Modifier.size(56.dp),
                )
                // Progress is clamped to at least 0.2, so the bar never looks empty: a fill of 0
                // draws at 0.2. The color is accent below 0.4, primary below 1, and alert when
                // full.
                Card(shape = CircleShape, elevation = 4.dp) {
                    LinearProgressIndicator(
                        progress = clamp(fill, 0.2f, 1f),
                        modifier = Modifier.size(56.dp, 12.dp),
                        color = when {
                            fill < 0.4f -> Colors.reservationAccent
                            fill < 1f -> Colors.textPrimary
                            else -> Colors.alert
                        },
                        backgroundColor = Color.White,
                    )
                }
            }
        } else {
            Image(
                painter = painterResource(icon),
                contentDescription = "zone",
                modifier = Modifier.size(56.dp),
            )
        }

        Column(verticalArrangement = Arrangement.spacedBy(Dimens.zoneTextSpacing)) {
            // The title comes from texts for this zoneKind, localized to the current language, or
            // is empty when no entry exists.
            Text(
                text = texts[zoneKind]?.title?.let { localized(it, language) } ?: "",
                color = color,
                fontSize = Dimens.fontSizeXl,
                style = MaterialTheme.typography.h6,
            )
            // The zone's own localized name takes precedence over the generic body text for its
            // kind.
            Text(
                text = zone.nameLocalized
                    ?: texts[zoneKind]?.body?.let { localized(it, language) }
                    ?: "",
                color = color,
                style = MaterialTheme.typography.body1,
            )
            if (showGauge) {
                // Availability is never negative: a capacity of 20 with a load of 25 shows 0 of
                // 20.
                val capacity = remember(zone.totalCapacity) { zone.totalCapacity ?: 0 }
                val load = remember(zone.zoneLoad?.total) { zone.zoneLoad?.total ?: 0 }
                Text(
                    text = stringResource(
                        R.string.jauge_available_count_label,
                        max(0, capacity - load),
                        capacity,
                    ),
                    color = Colors.textPrimary,
                    fontSize = Dimens.fontSizeM,
                    style = MaterialTheme.typography.subtitle1,
                )
            }
        }
    }
}
