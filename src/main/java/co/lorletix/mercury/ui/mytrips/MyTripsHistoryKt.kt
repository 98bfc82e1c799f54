/*
 * Draws the trip history screen: AppTopBar with a back action above exactly one of four bodies,
 * chosen in order as an error message, a first-page loading view, the trip list or an empty
 * placeholder. MyTripsHistoryScreenContainer reads the current MyTripsUiState from a
 * MyTripsViewModel and passes it, with the view model's loadMore, to MyTripsHistoryScreen, which
 * does all the drawing. In the list each trip gets a card with an optional year header, date
 * block, vehicle and start time, duration, cost and tags. Running the last card's body requests
 * the next page, and each card carries a lambda that starts MyTripDetailsActivity for its trip.
 * One Calendar and two SimpleDateFormat instances are shared by every card, and each card rewrites
 * the Calendar in a fixed order.
 */
package co.lorletix.mercury.ui.mytrips

import android.content.Context

import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.h_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.q_2
import androidx.compose.foundation.layout.t_2
import androidx.compose.ui.d_2
import androidx.compose.ui.platform.b1_2

import co.lorletix.mercury.R
import co.lorletix.mercury.data.vehicles.getVehicleResFromId

import components.AppTopBar

import d3.i0_2

import errors.SignInRequiredException

import i1.j2_2
import i1.p1_2
import i1.q3_2
import i1.s0_2
import i1.w1_2

import i3.b0_2

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import l1.n_2

import model.discountReasonToRes

import o3.j_2

import q1.e2_2
import q1.e_2
import q1.f3_2
import q1.i_2
import q1.o_2
import q1.p3_2
import q1.q2_2
import q1.u3_2

import theme.AppColors
import ui.theme.Spacing

import mytrips.MyTripsHistorySingletons
import mytrips.MyTripsUiState
import triphistory.MyTripsViewModel

import utils.formatPrice
import utils.parseDate

import v2.v_2

import x0.a0_2
import x0.g_2
import x0.l0_2
import x0.m0_2
import x0.n0_2
import x0.p0_2

/**
 * Resolves its three arguments, picks one body from the state and draws it under AppTopBar.
 * default holds one bit per argument, 1 for uiState, 2 for onLoadMore and 4 for onNavigateBack,
 * and a set bit means that argument was left out. changed holds a three-bit field per argument, at
 * 0x0e, 0x70 and 0x380, plus bit 0, which the restart lambda at the end sets; these fields decide
 * whether the body is skipped and whether the retry lambda is rebuilt.
 */
fun MyTripsHistoryScreen(
    uiState: MyTripsUiState,
    onLoadMore: () -> Unit,
    onNavigateBack: () -> Unit,
    parentComposer: q1.l_2,
    changed: Int,
    default: Int
) {
    // dirty starts as the caller's changed and gains the fields worked out below; it feeds the
    // skip test, the retry cache check and the bits handed to AppTopBar.
    var dirty = changed
    val composer = parentComposer.i(342372874)
    // A left-out uiState writes 2 into its field; that 2 is needed for the skip test to reach 146,
    // and it is cleared again with 0xe.inv() once the default state is chosen.
    val stateDefault = default and 1
    if (stateDefault != 0) {
        dirty = changed or 2
    }
    // onLoadMore owns the 0x70 field. Left out, both bits 0x30 are set; supplied with the field at
    // zero, F decides between 32 and 16. Example: changed = 0 and F returning false gives dirty =
    // 0x10 here. A field the caller already filled is kept as passed.
    val loadMoreDefault = default and 2
    var loadMore = onLoadMore
    if (loadMoreDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or if (composer.F(onLoadMore)) 32 else 16
    }
    // The same scheme for onNavigateBack one field higher, at 0x380: 0x180 when left out,
    // otherwise 256 (0x100) or 128 (0x80) from F. The skip test and the bits passed to AppTopBar
    // both read this field.
    val navigateBackDefault = default and 4
    var navigateBack = onNavigateBack
    if (navigateBackDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or if (composer.F(onNavigateBack)) 256 else 128
    }
    // state is the uiState every branch reads and the restart lambda passes back; each path below
    // assigns it exactly once.
    val state: MyTripsUiState
    // Skip test. The mask 0x2db keeps bits 0x1, 0x2, 0x8, 0x10, 0x40, 0x80 and 0x200, and 146 is
    // 0x2 + 0x10 + 0x80. Example: a left-out uiState gives 2, an onLoadMore field of 16 and an
    // onNavigateBack field of 128 sum to 146, so if j() is also true no layout code runs this
    // pass. A caller that supplies uiState makes stateDefault 0, and then this branch is never
    // taken.
    if (stateDefault == 1 && (dirty and 0x2db) == 146 && composer.j()) {
        composer.K()
        state = uiState
    } else {
        // region defaults
        composer.G()
        // The restart lambda at the end passes changed with bit 0 set. When that bit is set and
        // M() is false, every argument is kept as passed, even one whose default bit is set; this
        // holds up because the restart lambda passes the already resolved state and callbacks
        // rather than the caller's originals.
        if ((changed and 1) != 0 && !composer.M()) {
            composer.K()
            state = uiState
            if (stateDefault != 0) {
                // 0xe.inv() clears only bits 1 to 3, the uiState field, and leaves bit 0 and the
                // other two fields as they were.
                dirty = dirty and 0xe.inv()
            }
        } else {
            // First run with defaults applied. Example: default = 6 (bits 2 and 4) keeps the
            // passed state and turns both callbacks into empty lambdas, so reaching the last trip
            // and the back action both do nothing.
            if (stateDefault != 0) {
                state = MyTripsUiState()
                dirty = dirty and 0xe.inv()
            } else {
                state = uiState
            }
            if (loadMoreDefault != 0) {
                loadMore = {}
            }
            if (navigateBackDefault != 0) {
                navigateBack = {}
            }
        }
        composer.v()
        // endregion
        if (o_2.G()) {
            o_2.S(342372874, dirty, -1, "co.lorletix.mercury.ui.mytrips.MyTripsHistoryScreen (MyTripsHistoryActivity.kt:77)")
        }

        // The Context is read once per pass and captured by every card's lambda that starts
        // MyTripDetailsActivity; a value that is not a Context fails the cast with
        // ClassCastException.
        val context = composer.B(b1_2.g()) as Context

        // One Calendar serves the whole screen: a new one is built only when C() returns the same
        // object as composerCompanion.a(), otherwise the object C() returned is used. Every trip
        // item writes to it twice, so item code must read day and year after setting startDate and
        // before setting the previous trip's start.
        composer.A(-346639264)
        var calendarSlot = composer.C()
        val composerCompanion = q1.l_2.a
        if (calendarSlot == composerCompanion.a()) {
            // Calendar.getInstance() uses the default time zone, so the day number, the year and
            // the points where year headers appear follow the device's zone.
            calendarSlot = Calendar.getInstance()
            composer.s(calendarSlot)
        }
        val calendar = calendarSlot as Calendar
        composer.Q()

        composer.A(-346639203)
        var monthFormatSlot = composer.C()
        if (monthFormatSlot == composerCompanion.a()) {
            // Full month name in the default locale, used for the second line of each card's date
            // block.
            monthFormatSlot = SimpleDateFormat("MMMM", Locale.getDefault())
            composer.s(monthFormatSlot)
        }
        val monthFormat = monthFormatSlot as SimpleDateFormat
        composer.Q()

        composer.A(-346639120)
        var timeFormatSlot = composer.C()
        if (timeFormatSlot == composerCompanion.a()) {
            // 24-hour clock with two-digit hours and minutes: a trip starting at 9:05 in the
            // evening prints as 21:05, one at 7:30 in the morning as 07:30. Used in each card
            // title.
            timeFormatSlot = SimpleDateFormat("HH:mm", Locale.getDefault())
            composer.s(timeFormatSlot)
        }
        val timeFormat = timeFormatSlot as SimpleDateFormat
        composer.Q()

        // Every modifier chain in this file, including those inside the item and card lambdas,
        // starts from baseModifier; the footer lambda uses d_2.a_5 directly.
        val baseModifier = d_2.a_5
        val columnModifier = t_2.f(baseModifier, 0.0f, 1, null)
        composer.A(-483455358)
        val columnArrangement = x0.b_2.a.h()
        val alignments = d2.b_2.a
        // The outer column is built with a step sequence repeated for every container below:
        // policy, key hash, locals and factory first, then the updater writes policy and locals,
        // rewrites the key hash only when g() is true or C() differs from it, and last the content
        // lambda and the A(2058660585) group run. Copying this block means copying the Q and u
        // calls that follow its contents too.
        val columnPolicy = g_2.a(columnArrangement, alignments.k(), composer, 0)
        composer.A(-1323940314)
        val columnKeyHash = i_2.a(composer, 0)
        val columnLocals = composer.p()
        val nodes = x2.g_2.O
        val columnFactory = nodes.a()
        val columnContent = v_2.b(columnModifier)
        if (composer.l() !is e_2<*>) {
            i_2.c()
        }
        composer.I()
        if (composer.g()) {
            composer.T(columnFactory)
        } else {
            composer.q()
        }
        val columnUpdater = u3_2.a(composer)
        u3_2.c(columnUpdater, columnPolicy, nodes.c())
        u3_2.c(columnUpdater, columnLocals, nodes.e())
        val columnSetKeyHash = nodes.b()
        if (columnUpdater.g() || columnUpdater.C() != columnKeyHash) {
            columnUpdater.s(columnKeyHash)
            co.lorletix.mercury.R(columnKeyHash, columnSetKeyHash)
        }
        columnContent.invoke(q2_2.a(q2_2.b(composer)), composer, 0)
        composer.A(2058660585)

        // (dirty shl 3) and 0x1c00 moves onNavigateBack's field three bits up, from 0x380 to
        // 0x1c00, the field for a fourth argument, which is where navigateBack sits. Example: a
        // field of 0x100 becomes 0x800. All other bits of dirty are dropped.
        AppTopBar(a3.i_2.b(R.string.my_trips_history, composer, 6), 0L, 0L, navigateBack, composer, (dirty shl 3) and 0x1c00, 6)

        // Branch order matters: an error shows even when trips are already loaded, and loading
        // takes the full screen only while the list is empty. Example: isLoading true, ten trips
        // and no error falls through to the list, whose footer then shows the loading view.
        if (state.error != null) {
            composer.A(630747592)
            val boxModifier = t_2.f(baseModifier, 0.0f, 1, null)
            composer.A(630747699)
            // The stored retry lambda is replaced only when onLoadMore's field is exactly 32 or
            // nothing is stored yet. Example: a field of 16 keeps the lambda from an earlier pass,
            // and a left-out onLoadMore gives 0x30, which is not 32 either.
            val loadMoreChanged = (dirty and 0x70) == 32
            var retrySlot = composer.C()
            if (loadMoreChanged || retrySlot == composerCompanion.a()) {
                retrySlot = { loadMore() }
                composer.s(retrySlot)
            }
            val onRetry = retrySlot as () -> Unit
            composer.Q()
            // onRetry goes into the full-size box's modifier, so the same loadMore handler is
            // attached whichever message is shown, the sign-in one included.
            val clickableModifier = androidx.compose.foundation.e_2.e(boxModifier, false, null, null, onRetry, 7, null)
            composer.A(733328855)
            val boxPolicy = f_2.g(alignments.o(), false, composer, 0)
            composer.A(-1323940314)
            val boxKeyHash = i_2.a(composer, 0)
            val boxLocals = composer.p()
            val boxFactory = nodes.a()
            val boxContent = v_2.b(clickableModifier)
            if (composer.l() !is e_2<*>) {
                i_2.c()
            }
            composer.I()
            if (composer.g()) {
                composer.T(boxFactory)
            } else {
                composer.q()
            }
            val boxUpdater = u3_2.a(composer)
            u3_2.c(boxUpdater, boxPolicy, nodes.c())
            u3_2.c(boxUpdater, boxLocals, nodes.e())
            val boxSetKeyHash = nodes.b()
            if (boxUpdater.g() || boxUpdater.C() != boxKeyHash) {
                boxUpdater.s(boxKeyHash)
                co.lorletix.mercury.R(boxKeyHash, boxSetKeyHash)
            }
            boxContent.invoke(q2_2.a(q2_2.b(composer)), composer, 0)
            composer.A(2058660585)
            // The message is padded by screenPadding and placed through h_2.a.c with
            // alignments.e(); the placeholder branch sets up its message the same way.
            val messageModifier = q_2.i(h_2.a.c(baseModifier, alignments.e()), Spacing.screenPadding)
            val messageAlign = j_2.b.a()
            val messageRes: Int
            // A SignInRequiredException gets the sign-in message and any other non-null error gets
            // the generic retry text; each choice opens its own A key, and one Q call follows
            // both.
            if (state.error is SignInRequiredException) {
                composer.A(-1132411460)
                messageRes = R.string.error_pls_signin
            } else {
                composer.A(-1132411381)
                messageRes = R.string.generic_error_retry
            }
            val message = a3.i_2.b(messageRes, composer, 6)
            composer.Q()
            val messageColor = AppColors.textPrimary
            val messageStyle = w1_2.a.c(composer, w1_2.b).g()
            q3_2.b(message, messageModifier, messageColor, 0L, null, null, null, 0L, null, j_2.h(messageAlign), 0L, 0, false, 0, 0, null, messageStyle, composer,
                384, 0, 65016)
            // These four Q calls pair with the four A calls still unmatched in this branch, keys
            // 630747592, 733328855, -1323940314 and 2058660585; the loading and placeholder
            // branches keep the same count.
            composer.Q()
            composer.u()
            composer.Q()
            composer.Q()
            composer.Q()
        } else if (state.isLoading && state.trips.isEmpty()) {
            composer.A(630748404)
            val boxModifier = t_2.f(baseModifier, 0.0f, 1, null)
            composer.A(733328855)
            val boxPolicy = f_2.g(alignments.o(), false, composer, 0)
            composer.A(-1323940314)
            val boxKeyHash = i_2.a(composer, 0)
            val boxLocals = composer.p()
            val boxFactory = nodes.a()
            val boxContent = v_2.b(boxModifier)
            if (composer.l() !is e_2<*>) {
                i_2.c()
            }
            composer.I()
            if (composer.g()) {
                composer.T(boxFactory)
            } else {
                composer.q()
            }
            val boxUpdater = u3_2.a(composer)
            u3_2.c(boxUpdater, boxPolicy, nodes.c())
            u3_2.c(boxUpdater, boxLocals, nodes.e())
            val boxSetKeyHash = nodes.b()
            if (boxUpdater.g() || boxUpdater.C() != boxKeyHash) {
                boxUpdater.s(boxKeyHash)
                co.lorletix.mercury.R(boxKeyHash, boxSetKeyHash)
            }
            boxContent.invoke(q2_2.a(q2_2.b(composer)), composer, 0)
            composer.A(2058660585)
            j2_2.b(h_2.a.c(baseModifier, alignments.e()), AppColors.accent, 0.0f, 0L, 0, composer, 48, 28)
            composer.Q()
            composer.u()
            composer.Q()
            composer.Q()
            composer.Q()
        } else if (state.trips.isNotEmpty()) {
            composer.A(630749255)
            // The list lambda passes, in order, headerItem, the per-trip item lambda, the loading
            // footer and footerItem. Items are keyed by trip id with !!, so every trip in
            // state.trips needs a non-null id or the key lambda throws NullPointerException.
            y0.a_2.a(t_2.f(baseModifier, 0.0f, 1, null), null, null, false, null, null, null, false, { list: y0.w_2 ->
                val singletons = MyTripsHistorySingletons
                y0.w_2.e(list, null, null, singletons.headerItem, 3, null)
                y0.w_2.b(list, state.trips.size, { index: Int -> state.trips[index].id!! }, null,
                    y1.c_2.c(-970036834, true, { _: y0.b_2, index: Int, itemComposer: q1.l_2, itemChanged: Int ->
                        var itemDirty = itemChanged
                        // The item's index field is 0x70: when the caller left it at zero,
                        // c(index) decides between 32 and 16.
                        if ((itemChanged and 0x70) == 0) {
                            itemDirty = itemDirty or if (itemComposer.c(index)) 32 else 16
                        }
                        // Item skip test: mask 0x2d1 keeps bits 0x1, 0x10, 0x40, 0x80 and 0x200,
                        // and 144 is 0x10 + 0x80. Example: an index field of 16 with bit 0x80 set
                        // and the rest clear gives 144, so with j() true the item body is not run.
                        if ((itemDirty and 0x2d1) == 144 && itemComposer.j()) {
                            itemComposer.K()
                        } else {
                            if (o_2.G()) {
                                o_2.S(-970036834, itemDirty, -1,
                                    "co.lorletix.mercury.ui.mytrips.MyTripsHistoryScreen.<anonymous>.<anonymous>.<anonymous> (MyTripsHistoryActivity.kt:145)")
                            }
                            // index runs from 0 up to state.trips.size minus one, the count passed
                            // above, so the lookup stays in range for the same captured state.
                            val trip = state.trips[index]
                            // Reaching the last loaded trip asks for the next page.
                            if (index >= state.trips.size - 1) {
                                // The call sits in the item body, so it repeats each time the last
                                // item's body runs again, not once per page. Example: with 20
                                // trips, index 19 calls loadMore and index 18 does not; after 20
                                // more trips arrive, index 39 becomes the trigger.
                                loadMore()
                            }
                            // startDate feeds the day number, the year, the month name and the
                            // start time; later writes to the shared calendar leave this Date
                            // unchanged.
                            val startDate = parseDate(trip.startTime)
                            parseDate(trip.endTime!!)
                            // Example: a start on the 7th gives day = 7. Both reads must happen
                            // before the calendar is overwritten with the previous trip's start a
                            // few lines down.
                            calendar.time = startDate
                            val day = calendar.get(Calendar.DAY_OF_MONTH)
                            val year = calendar.get(Calendar.YEAR)
                            val lengthInSec = trip.lengthInSec
                            itemComposer.A(-295569902)
                            val lengthChanged = itemComposer.S(lengthInSec)
                            var minutesSlot = itemComposer.C()
                            if (lengthChanged || minutesSlot == q1.l_2.a.a()) {
                                // Integer division drops the remainder: 125 seconds gives 2
                                // minutes, 59 gives 0, and a null length gives 0. The value is
                                // recomputed when S(lengthInSec) returns true or nothing is stored
                                // yet.
                                minutesSlot = (trip.lengthInSec ?: 0) / 60
                                itemComposer.s(minutesSlot)
                            }
                            val minutes = (minutesSlot as Number).toInt()
                            itemComposer.Q()
                            // The calendar now holds the previous trip's start, so a year header is shown when the year changes.
                            if (index > 0) {
                                calendar.time = parseDate(state.trips[index - 1].startTime)
                            }
                            val rowModifier = t_2.h(baseModifier, 0.0f, 1, null)
                            val startPadding = Spacing.screenPadding
                            val endPadding = Spacing.screenPadding
                            val itemModifier = q_2.l(rowModifier, startPadding, Spacing.itemSpacing, endPadding, Spacing.itemSpacing)
                            itemComposer.A(-483455358)
                            val itemPolicy = g_2.a(x0.b_2.a.h(), d2.b_2.a.k(), itemComposer, 0)
                            itemComposer.A(-1323940314)
                            val itemKeyHash = i_2.a(itemComposer, 0)
                            val itemLocals = itemComposer.p()
                            val itemFactory = nodes.a()
                            val itemContent = v_2.b(itemModifier)
                            if (itemComposer.l() !is e_2<*>) {
                                i_2.c()
                            }
                            itemComposer.I()
                            if (itemComposer.g()) {
                                itemComposer.T(itemFactory)
                            } else {
                                itemComposer.q()
                            }
                            val itemUpdater = u3_2.a(itemComposer)
                            u3_2.c(itemUpdater, itemPolicy, nodes.c())
                            u3_2.c(itemUpdater, itemLocals, nodes.e())
                            val itemSetKeyHash = nodes.b()
                            if (itemUpdater.g() || itemUpdater.C() != itemKeyHash) {
                                itemUpdater.s(itemKeyHash)
                                co.lorletix.mercury.R(itemKeyHash, itemSetKeyHash)
                            }
                            itemContent.invoke(q2_2.a(q2_2.b(itemComposer)), itemComposer, 0)
                            itemComposer.A(2058660585)
                            itemComposer.A(-802277408)
                            // The first item always gets a header, and any later item gets one
                            // when its start year differs from the previous trip's, which the
                            // calendar now holds. Example: years Y, Y, Y-1 give headers at indexes
                            // 0 and 2. Only the direct neighbour is compared, so headers group
                            // correctly only when trips of one year sit next to each other.
                            if (index == 0 || calendar.get(Calendar.YEAR) != year) {
                                val yearText = year.toString()
                                val yearStyle = i0_2.c(w1_2.a.c(itemComposer, w1_2.b).b(), 0L, 0L, b0_2.e.b(), null, null, null, null, 0L, null, null,
                                    null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null)
                                val yearSize = Spacing.textSizeHeader
                                q3_2.b(yearText, null, AppColors.accent, yearSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, yearStyle, itemComposer,
                                    3456, 0, 65522)
                                // The smallSpacing gap under the year is added only together with
                                // the header.
                                p0_2.a(t_2.i(baseModifier, Spacing.smallSpacing), itemComposer, 6)
                            }
                            itemComposer.Q()
                            // The card content lambda captures trip, day, minutes, startDate and
                            // context from this item, so each card shows its own trip even though
                            // the calendar and both formatters are shared.
                            i1.v_2.a(null, null, 0L, 0L, null, q3.h_2.l(8),
                                y1.c_2.b(itemComposer, -2098694281, true, { cardComposer: q1.l_2, cardChanged: Int ->
                                    if ((cardChanged and 0xb) == 2 && cardComposer.j()) {
                                        cardComposer.K()
                                    } else {
                                        if (o_2.G()) {
                                            o_2.S(-2098694281, cardChanged, -1,
                                                "co.lorletix.mercury.ui.mytrips.MyTripsHistoryScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MyTripsHistoryActivity.kt:180)")
                                        }
                                        // The lambda in the card's outer modifier starts
                                        // MyTripDetailsActivity with this trip's id; trip.id!! is
                                        // evaluated only when that lambda runs, and a null id
                                        // throws NullPointerException at that point.
                                        val cardModifier = q_2.i(
                                            androidx.compose.foundation.e_2.e(t_2.h(baseModifier, 0.0f, 1, null), false, null, null,
                                                { MyTripDetailsActivity.start(context, trip.id!!) }, 7, null),
                                            Spacing.cardPadding
                                        )
                                        val arrangement = x0.b_2.a
                                        val cardArrangement = arrangement.o(Spacing.cardPadding)
                                        cardComposer.A(-483455358)
                                        val cardPolicy = g_2.a(cardArrangement, alignments.k(), cardComposer, 6)
                                        cardComposer.A(-1323940314)
                                        val cardKeyHash = i_2.a(cardComposer, 0)
                                        val cardLocals = cardComposer.p()
                                        val cardFactory = nodes.a()
                                        val cardContent = v_2.b(cardModifier)
                                        if (cardComposer.l() !is e_2<*>) {
                                            i_2.c()
                                        }
                                        cardComposer.I()
                                        if (cardComposer.g()) {
                                            cardComposer.T(cardFactory)
                                        } else {
                                            cardComposer.q()
                                        }
                                        val cardUpdater = u3_2.a(cardComposer)
                                        u3_2.c(cardUpdater, cardPolicy, nodes.c())
                                        u3_2.c(cardUpdater, cardLocals, nodes.e())
                                        val cardSetKeyHash = nodes.b()
                                        if (cardUpdater.g() || cardUpdater.C() != cardKeyHash) {
                                            cardUpdater.s(cardKeyHash)
                                            co.lorletix.mercury.R(cardKeyHash, cardSetKeyHash)
                                        }
                                        cardContent.invoke(q2_2.a(q2_2.b(cardComposer)), cardComposer, 0)
                                        cardComposer.A(2058660585)

                                        val summaryModifier = k_2.a(baseModifier, a0_2.Min)
                                        val summaryAlignment = alignments.i()
                                        cardComposer.A(693286680)
                                        val summaryPolicy = l0_2.a(arrangement.g(), summaryAlignment, cardComposer, 48)
                                        cardComposer.A(-1323940314)
                                        val summaryKeyHash = i_2.a(cardComposer, 0)
                                        val summaryLocals = cardComposer.p()
                                        val summaryFactory = nodes.a()
                                        val summaryContent = v_2.b(summaryModifier)
                                        if (cardComposer.l() !is e_2<*>) {
                                            i_2.c()
                                        }
                                        cardComposer.I()
                                        if (cardComposer.g()) {
                                            cardComposer.T(summaryFactory)
                                        } else {
                                            cardComposer.q()
                                        }
                                        val summaryUpdater = u3_2.a(cardComposer)
                                        u3_2.c(summaryUpdater, summaryPolicy, nodes.c())
                                        u3_2.c(summaryUpdater, summaryLocals, nodes.e())
                                        val summarySetKeyHash = nodes.b()
                                        if (summaryUpdater.g() || summaryUpdater.C() != summaryKeyHash) {
                                            summaryUpdater.s(summaryKeyHash)
                                            co.lorletix.mercury.R(summaryKeyHash, summarySetKeyHash)
                                        }
                                        summaryContent.invoke(q2_2.a(q2_2.b(cardComposer)), cardComposer, 0)
                                        cardComposer.A(2058660585)
                                        val rowScope = n0_2.a

                                        // Day of month on the first line, month name underneath.
                                        val dateModifier = q_2.m(baseModifier, Spacing.cardPadding, 0.0f, 0.0f, 0.0f, 14, null)
                                        cardComposer.A(1240203754)
                                        // The date block is built as the day number, a line break,
                                        // then the month name under monthStyle. Example: a trip on
                                        // the 7th gives 7 on the first line and the full month
                                        // name in the default locale on the second.
                                        val dateBuilder = d3.d_2.a_2(0, 1, null)
                                        dateBuilder.i(day.toString())
                                        dateBuilder.i("\n")
                                        val materialTheme = w1_2.a
                                        val themeFlags = w1_2.b
                                        val monthStyle = dateBuilder.m(materialTheme.c(cardComposer, themeFlags).b().O())
                                        try {
                                            dateBuilder.i(monthFormat.format(startDate))
                                        } finally {
                                            dateBuilder.k(monthStyle)
                                        }
                                        val dateText = dateBuilder.n()
                                        cardComposer.Q()
                                        val dateStyle = materialTheme.c(cardComposer, themeFlags).f()
                                        val dateSize = Spacing.textSizeLarge
                                        val dateAlign = j_2.b.a()
                                        q3_2.c(dateText, dateModifier, AppColors.textPrimary, dateSize, null, null, null, 0L, null, j_2.h(dateAlign), 0L, 0, false, 0, 0, null,
                                            null, dateStyle, cardComposer, 3504, 0, 130544)
                                        s0_2.a(t_2.x(t_2.d(q_2.j(baseModifier, Spacing.screenPadding, Spacing.itemSpacing), 0.0f, 1, null), q3.h_2.l(1)), 0L, 0.0f,
                                            0.0f, cardComposer, 6, 14)

                                        val detailsModifier = m0_2.c(rowScope, t_2.d(baseModifier, 0.0f, 1, null), 1.0f, false, 2, null)
                                        val detailsArrangement = arrangement.o(Spacing.cardPadding)
                                        cardComposer.A(-483455358)
                                        val detailsPolicy = g_2.a(detailsArrangement, alignments.k(), cardComposer, 6)
                                        cardComposer.A(-1323940314)
                                        val detailsKeyHash = i_2.a(cardComposer, 0)
                                        val detailsLocals = cardComposer.p()
                                        val detailsFactory = nodes.a()
                                        val detailsContent = v_2.b(detailsModifier)
                                        if (cardComposer.l() !is e_2<*>) {
                                            i_2.c()
                                        }
                                        cardComposer.I()
                                        if (cardComposer.g()) {
                                            cardComposer.T(detailsFactory)
                                        } else {
                                            cardComposer.q()
                                        }
                                        val detailsUpdater = u3_2.a(cardComposer)
                                        u3_2.c(detailsUpdater, detailsPolicy, nodes.c())
                                        u3_2.c(detailsUpdater, detailsLocals, nodes.e())
                                        val detailsSetKeyHash = nodes.b()
                                        if (detailsUpdater.g() || detailsUpdater.C() != detailsKeyHash) {
                                            detailsUpdater.s(detailsKeyHash)
                                            co.lorletix.mercury.R(detailsKeyHash, detailsSetKeyHash)
                                        }
                                        detailsContent.invoke(q2_2.a(q2_2.b(cardComposer)), cardComposer, 0)
                                        cardComposer.A(2058660585)
                                        // The title takes two arguments in this order: the vehicle
                                        // name resolved from getVehicleResFromId(trip.vehicleId),
                                        // then the start time from timeFormat;
                                        // my_trips_item_title's format arguments must follow that
                                        // order.
                                        val titleArgs = arrayOfNulls<Any>(2)
                                        titleArgs[0] = a3.i_2.b(getVehicleResFromId(trip.vehicleId), cardComposer, 0)
                                        titleArgs[1] = timeFormat.format(startDate)
                                        val title = a3.i_2.c(R.string.my_trips_item_title, titleArgs, cardComposer, 70)
                                        val titleStyle = i0_2.c(materialTheme.c(cardComposer, themeFlags).b(), 0L, 0L, b0_2.e.b(), null, null, null, null, 0L, null,
                                            null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null)
                                        val titleSize = Spacing.textSizeNormal
                                        q3_2.b(title, null, AppColors.textPrimary, titleSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle,
                                            cardComposer, 3456, 0, 65522)

                                        cardComposer.A(693286680)
                                        val durationPolicy = l0_2.a(arrangement.g(), alignments.l(), cardComposer, 0)
                                        cardComposer.A(-1323940314)
                                        val durationKeyHash = i_2.a(cardComposer, 0)
                                        val durationLocals = cardComposer.p()
                                        val durationFactory = nodes.a()
                                        val durationContent = v_2.b(baseModifier)
                                        if (cardComposer.l() !is e_2<*>) {
                                            i_2.c()
                                        }
                                        cardComposer.I()
                                        if (cardComposer.g()) {
                                            cardComposer.T(durationFactory)
                                        } else {
                                            cardComposer.q()
                                        }
                                        val durationUpdater = u3_2.a(cardComposer)
                                        u3_2.c(durationUpdater, durationPolicy, nodes.c())
                                        u3_2.c(durationUpdater, durationLocals, nodes.e())
                                        val durationSetKeyHash = nodes.b()
                                        if (durationUpdater.g() || durationUpdater.C() != durationKeyHash) {
                                            durationUpdater.s(durationKeyHash)
                                            co.lorletix.mercury.R(durationKeyHash, durationSetKeyHash)
                                        }
                                        durationContent.invoke(q2_2.a(q2_2.b(cardComposer)), cardComposer, 0)
                                        cardComposer.A(2058660585)
                                        val durationLabel = a3.i_2.b(R.string.duration, cardComposer, 6)
                                        val durationLabelStyle = materialTheme.c(cardComposer, themeFlags).b()
                                        val durationLabelSize = Spacing.textSizeNormal
                                        q3_2.b(durationLabel, null, AppColors.textPrimary, durationLabelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                            durationLabelStyle, cardComposer, 3456, 0, 65522)
                                        p0_2.a(m0_2.c(rowScope, baseModifier, 1.0f, false, 2, null), cardComposer, 0)
                                        // minutes is both the plural quantity and the single
                                        // format argument, so the chosen plural form and the
                                        // printed number always agree. Example: 1 picks the
                                        // singular form of time_minute, while 0 and 2 take
                                        // whatever forms the locale's plural rules assign.
                                        val durationValue = a3.i_2.a(R.plurals.time_minute, minutes, arrayOf<Any>(minutes), cardComposer, 518)
                                        val durationValueStyle = materialTheme.c(cardComposer, themeFlags).b()
                                        val durationValueSize = Spacing.textSizeNormal
                                        q3_2.b(durationValue, null, AppColors.textPrimary, durationValueSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                            durationValueStyle, cardComposer, 3456, 0, 65522)
                                        cardComposer.Q()
                                        cardComposer.u()
                                        cardComposer.Q()
                                        cardComposer.Q()

                                        cardComposer.A(693286680)
                                        val costPolicy = l0_2.a(arrangement.g(), alignments.l(), cardComposer, 0)
                                        cardComposer.A(-1323940314)
                                        val costKeyHash = i_2.a(cardComposer, 0)
                                        val costLocals = cardComposer.p()
                                        val costFactory = nodes.a()
                                        val costContent = v_2.b(baseModifier)
                                        if (cardComposer.l() !is e_2<*>) {
                                            i_2.c()
                                        }
                                        cardComposer.I()
                                        if (cardComposer.g()) {
                                            cardComposer.T(costFactory)
                                        } else {
                                            cardComposer.q()
                                        }
                                        val costUpdater = u3_2.a(cardComposer)
                                        u3_2.c(costUpdater, costPolicy, nodes.c())
                                        u3_2.c(costUpdater, costLocals, nodes.e())
                                        val costSetKeyHash = nodes.b()
                                        if (costUpdater.g() || costUpdater.C() != costKeyHash) {
                                            costUpdater.s(costKeyHash)
                                            co.lorletix.mercury.R(costKeyHash, costSetKeyHash)
                                        }
                                        costContent.invoke(q2_2.a(q2_2.b(cardComposer)), cardComposer, 0)
                                        cardComposer.A(2058660585)
                                        val costLabel = a3.i_2.b(R.string.cost, cardComposer, 6)
                                        val costLabelStyle = materialTheme.c(cardComposer, themeFlags).b()
                                        val costLabelSize = Spacing.textSizeNormal
                                        q3_2.b(costLabel, null, AppColors.textPrimary, costLabelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                            costLabelStyle, cardComposer, 3456, 0, 65522)
                                        p0_2.a(m0_2.c(rowScope, baseModifier, 1.0f, false, 2, null), cardComposer, 0)
                                        // Each card formats its cost with its own trip's currency
                                        // through formatPrice.
                                        val costValue = formatPrice(trip.cost, trip.currency)
                                        val costValueStyle = materialTheme.c(cardComposer, themeFlags).b()
                                        val costValueSize = Spacing.textSizeNormal
                                        q3_2.b(costValue, null, AppColors.textPrimary, costValueSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                            costValueStyle, cardComposer, 3456, 0, 65522)
                                        cardComposer.Q()
                                        cardComposer.u()
                                        cardComposer.Q()
                                        cardComposer.Q()

                                        val linkAlignment = alignments.i()
                                        cardComposer.A(693286680)
                                        val linkPolicy = l0_2.a(arrangement.g(), linkAlignment, cardComposer, 48)
                                        cardComposer.A(-1323940314)
                                        val linkKeyHash = i_2.a(cardComposer, 0)
                                        val linkLocals = cardComposer.p()
                                        val linkFactory = nodes.a()
                                        val linkContent = v_2.b(baseModifier)
                                        if (cardComposer.l() !is e_2<*>) {
                                            i_2.c()
                                        }
                                        cardComposer.I()
                                        if (cardComposer.g()) {
                                            cardComposer.T(linkFactory)
                                        } else {
                                            cardComposer.q()
                                        }
                                        val linkUpdater = u3_2.a(cardComposer)
                                        u3_2.c(linkUpdater, linkPolicy, nodes.c())
                                        u3_2.c(linkUpdater, linkLocals, nodes.e())
                                        val linkSetKeyHash = nodes.b()
                                        if (linkUpdater.g() || linkUpdater.C() != linkKeyHash) {
                                            linkUpdater.s(linkKeyHash)
                                            co.lorletix.mercury.R(linkKeyHash, linkSetKeyHash)
                                        }
                                        linkContent.invoke(q2_2.a(q2_2.b(cardComposer)), cardComposer, 0)
                                        cardComposer.A(2058660585)
                                        val linkText = a3.i_2.b(R.string.my_trips_item_trip_details, cardComposer, 6)
                                        val linkStyle = materialTheme.c(cardComposer, themeFlags).b()
                                        val linkSize = Spacing.textSizeNormal
                                        q3_2.b(linkText, null, AppColors.accent, linkSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, linkStyle,
                                            cardComposer, 3456, 0, 65522)
                                        val icons = j1.b_2.a_2.a
                                        p1_2.b(l1.l_2.a(icons), null, null, AppColors.accent, cardComposer, 3120, 4)
                                        cardComposer.Q()
                                        cardComposer.u()
                                        cardComposer.Q()
                                        cardComposer.Q()
                                        cardComposer.Q()
                                        cardComposer.u()
                                        cardComposer.Q()
                                        cardComposer.Q()
                                        cardComposer.Q()
                                        cardComposer.u()
                                        cardComposer.Q()
                                        cardComposer.Q()

                                        // Tags for penalties, discounts and group rides.
                                        cardComposer.A(1568139389)
                                        // The tag area is built only when at least one of
                                        // discountReason, penaltyId or groupRideId is non-null,
                                        // and each tag inside then checks its own field. Example:
                                        // a trip with only a discount gets one tag; one with a
                                        // penalty and a group ride gets two, penalty first, since
                                        // the order is penalty, discount, group ride.
                                        if (trip.discountReason != null || trip.penaltyId != null || trip.groupRideId != null) {
                                            val tagsHorizontal = arrangement.p(Spacing.tagSpacing, alignments.k())
                                            val tagsVertical = arrangement.q(Spacing.itemSpacing, alignments.l())
                                            cardComposer.A(1098475987)
                                            val tagsPolicy = x0.q_2.m(tagsHorizontal, tagsVertical, Int.MAX_VALUE, cardComposer, 54)
                                            cardComposer.A(-1323940314)
                                            val tagsKeyHash = i_2.a(cardComposer, 0)
                                            val tagsLocals = cardComposer.p()
                                            val tagsFactory = nodes.a()
                                            val tagsContent = v_2.b(baseModifier)
                                            if (cardComposer.l() !is e_2<*>) {
                                                i_2.c()
                                            }
                                            cardComposer.I()
                                            if (cardComposer.g()) {
                                                cardComposer.T(tagsFactory)
                                            } else {
                                                cardComposer.q()
                                            }
                                            val tagsUpdater = u3_2.a(cardComposer)
                                            u3_2.c(tagsUpdater, tagsPolicy, nodes.c())
                                            u3_2.c(tagsUpdater, tagsLocals, nodes.e())
                                            val tagsSetKeyHash = nodes.b()
                                            if (tagsUpdater.g() || tagsUpdater.C() != tagsKeyHash) {
                                                tagsUpdater.s(tagsKeyHash)
                                                co.lorletix.mercury.R(tagsKeyHash, tagsSetKeyHash)
                                            }
                                            tagsContent.invoke(q2_2.a(q2_2.b(cardComposer)), cardComposer, 0)
                                            cardComposer.A(2058660585)
                                            val penaltyId = trip.penaltyId
                                            cardComposer.A(1240209812)
                                            // The penalty tag is its own row: the n_2.a icon and
                                            // the my_trips_penalty_tag text, both in
                                            // AppColors.accent, on penaltyTagBackground.
                                            if (penaltyId != null) {
                                                val penaltyModifier = q_2.j(androidx.compose.foundation.c_2.a(baseModifier, AppColors.penaltyTagBackground, e1.i_2.a(50)),
                                                    Spacing.cardPadding, Spacing.smallSpacing)
                                                val penaltyAlignment = alignments.i()
                                                val penaltyArrangement = arrangement.o(Spacing.itemSpacing)
                                                cardComposer.A(693286680)
                                                val penaltyPolicy = l0_2.a(penaltyArrangement, penaltyAlignment, cardComposer, 54)
                                                cardComposer.A(-1323940314)
                                                val penaltyKeyHash = i_2.a(cardComposer, 0)
                                                val penaltyLocals = cardComposer.p()
                                                val penaltyFactory = nodes.a()
                                                val penaltyContent = v_2.b(penaltyModifier)
                                                if (cardComposer.l() !is e_2<*>) {
                                                    i_2.c()
                                                }
                                                cardComposer.I()
                                                if (cardComposer.g()) {
                                                    cardComposer.T(penaltyFactory)
                                                } else {
                                                    cardComposer.q()
                                                }
                                                val penaltyUpdater = u3_2.a(cardComposer)
                                                u3_2.c(penaltyUpdater, penaltyPolicy, nodes.c())
                                                u3_2.c(penaltyUpdater, penaltyLocals, nodes.e())
                                                val penaltySetKeyHash = nodes.b()
                                                if (penaltyUpdater.g() || penaltyUpdater.C() != penaltyKeyHash) {
                                                    penaltyUpdater.s(penaltyKeyHash)
                                                    co.lorletix.mercury.R(penaltyKeyHash, penaltySetKeyHash)
                                                }
                                                penaltyContent.invoke(q2_2.a(q2_2.b(cardComposer)), cardComposer, 0)
                                                cardComposer.A(2058660585)
                                                val iconModifier = t_2.t(baseModifier, q3.h_2.l(16))
                                                p1_2.b(n_2.a(icons), null, iconModifier, AppColors.accent, cardComposer, 3504, 0)
                                                val penaltyText = a3.i_2.b(R.string.my_trips_penalty_tag, cardComposer, 6)
                                                val penaltyStyle = materialTheme.c(cardComposer, themeFlags).b()
                                                val penaltySize = Spacing.textSizeNormal
                                                q3_2.b(penaltyText, null, AppColors.accent, penaltySize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                                    penaltyStyle, cardComposer, 3456, 0, 65522)
                                                cardComposer.Q()
                                                cardComposer.u()
                                                cardComposer.Q()
                                                cardComposer.Q()
                                            }
                                            cardComposer.Q()
                                            val discountReason = trip.discountReason
                                            cardComposer.A(1240211621)
                                            if (discountReason != null) {
                                                val discountModifier = q_2.j(androidx.compose.foundation.c_2.a(baseModifier, AppColors.discountTagBackground, e1.i_2.a(50)),
                                                    Spacing.cardPadding, Spacing.smallSpacing)
                                                // The label comes from discountReasonToRes, so every
                                                // discountReason value that can reach here needs a
                                                // string resource from that mapping.
                                                val discountText = a3.i_2.b(discountReasonToRes(discountReason), cardComposer, 0)
                                                val discountStyle = materialTheme.c(cardComposer, themeFlags).b()
                                                val discountSize = Spacing.textSizeNormal
                                                q3_2.b(discountText, discountModifier, AppColors.textPrimary, discountSize, null, null, null, 0L, null, null, 0L, 0, false,
                                                    0, 0, null, discountStyle, cardComposer, 3456, 0, 65520)
                                            }
                                            cardComposer.Q()
                                            val groupRideId = trip.groupRideId
                                            cardComposer.A(-2005851643)
                                            // The group ride tag tests groupRideId only for null
                                            // and shows the fixed riding_group_ride_toaster_title
                                            // text on an AppColors.textPrimary background.
                                            if (groupRideId != null) {
                                                val groupRideModifier = q_2.j(androidx.compose.foundation.c_2.a(baseModifier, AppColors.textPrimary, e1.i_2.a(50)),
                                                    Spacing.cardPadding, Spacing.smallSpacing)
                                                val groupRideText = a3.i_2.b(R.string.riding_group_ride_toaster_title, cardComposer, 6)
                                                val groupRideStyle = materialTheme.c(cardComposer, themeFlags).b()
                                                val groupRideSize = Spacing.textSizeNormal
                                                q3_2.b(groupRideText, groupRideModifier, j2.p1_2.b.i(), groupRideSize, null, null, null, 0L, null, null, 0L, 0, false, 0,
                                                    0, null, groupRideStyle, cardComposer, 3456, 0, 65520)
                                            }
                                            cardComposer.Q()
                                            cardComposer.Q()
                                            cardComposer.u()
                                            cardComposer.Q()
                                            cardComposer.Q()
                                        }
                                        cardComposer.Q()
                                        cardComposer.Q()
                                        cardComposer.u()
                                        cardComposer.Q()
                                        cardComposer.Q()
                                        if (o_2.G()) {
                                            o_2.R()
                                        }
                                    }
                                }),
                                itemComposer, 1769472, 31)
                            itemComposer.Q()
                            itemComposer.u()
                            itemComposer.Q()
                            itemComposer.Q()
                            if (o_2.G()) {
                                o_2.R()
                            }
                        }
                    }), 4, null)
                // The footer lambda is passed on every run of the list lambda; its body emits
                // nothing unless the captured state.isLoading is true.
                y0.w_2.e(list, null, null, y1.c_2.c(806511628, true, { _: y0.b_2, footerComposer: q1.l_2, footerChanged: Int ->
                    if ((footerChanged and 0x51) == 16 && footerComposer.j()) {
                        footerComposer.K()
                    } else {
                        if (o_2.G()) {
                            o_2.S(806511628, footerChanged, -1,
                                "co.lorletix.mercury.ui.mytrips.MyTripsHistoryScreen.<anonymous>.<anonymous>.<anonymous> (MyTripsHistoryActivity.kt:346)")
                        }
                        // Spinner below the list while the next page loads.
                        if (state.isLoading) {
                            val footerModifier = t_2.h(d_2.a_5, 0.0f, 1, null)
                            val footerArrangement = x0.b_2.a.b()
                            footerComposer.A(693286680)
                            val footerPolicy = l0_2.a(footerArrangement, d2.b_2.a.l(), footerComposer, 6)
                            footerComposer.A(-1323940314)
                            val footerKeyHash = i_2.a(footerComposer, 0)
                            val footerLocals = footerComposer.p()
                            val footerNodes = x2.g_2.O
                            val footerFactory = footerNodes.a()
                            val footerContent = v_2.b(footerModifier)
                            if (footerComposer.l() !is e_2<*>) {
                                i_2.c()
                            }
                            footerComposer.I()
                            if (footerComposer.g()) {
                                footerComposer.T(footerFactory)
                            } else {
                                footerComposer.q()
                            }
                            val footerUpdater = u3_2.a(footerComposer)
                            u3_2.c(footerUpdater, footerPolicy, footerNodes.c())
                            u3_2.c(footerUpdater, footerLocals, footerNodes.e())
                            val footerSetKeyHash = footerNodes.b()
                            if (footerUpdater.g() || footerUpdater.C() != footerKeyHash) {
                                footerUpdater.s(footerKeyHash)
                                co.lorletix.mercury.R(footerKeyHash, footerSetKeyHash)
                            }
                            footerContent.invoke(q2_2.a(q2_2.b(footerComposer)), footerComposer, 0)
                            footerComposer.A(2058660585)
                            j2_2.b(null, AppColors.accent, 0.0f, 0L, 0, footerComposer, 48, 29)
                            footerComposer.Q()
                            footerComposer.u()
                            footerComposer.Q()
                            footerComposer.Q()
                        }
                        if (o_2.G()) {
                            o_2.R()
                        }
                    }
                }), 3, null)
                // footerItem comes after the loading footer, so the loading view sits between the
                // last trip and footerItem.
                y0.w_2.e(list, null, null, singletons.footerItem, 3, null)
            }, composer, 6, 254)
            composer.Q()
        } else {
            composer.A(630748716)
            val boxModifier = t_2.f(baseModifier, 0.0f, 1, null)
            composer.A(733328855)
            val boxPolicy = f_2.g(alignments.o(), false, composer, 0)
            composer.A(-1323940314)
            val boxKeyHash = i_2.a(composer, 0)
            val boxLocals = composer.p()
            val boxFactory = nodes.a()
            val boxContent = v_2.b(boxModifier)
            if (composer.l() !is e_2<*>) {
                i_2.c()
            }
            composer.I()
            if (composer.g()) {
                composer.T(boxFactory)
            } else {
                composer.q()
            }
            val boxUpdater = u3_2.a(composer)
            u3_2.c(boxUpdater, boxPolicy, nodes.c())
            u3_2.c(boxUpdater, boxLocals, nodes.e())
            val boxSetKeyHash = nodes.b()
            if (boxUpdater.g() || boxUpdater.C() != boxKeyHash) {
                boxUpdater.s(boxKeyHash)
                co.lorletix.mercury.R(boxKeyHash, boxSetKeyHash)
            }
            boxContent.invoke(q2_2.a(q2_2.b(composer)), composer, 0)
            composer.A(2058660585)
            val messageModifier = q_2.i(h_2.a.c(baseModifier, alignments.e()), Spacing.screenPadding)
            val messageAlign = j_2.b.a()
            val message = a3.i_2.b(R.string.my_trips_placeholder, composer, 6)
            val messageColor = AppColors.textPrimary
            val messageStyle = w1_2.a.c(composer, w1_2.b).g()
            q3_2.b(message, messageModifier, messageColor, 0L, null, null, null, 0L, null, j_2.h(messageAlign), 0L, 0, false, 0, 0, null, messageStyle, composer,
                384, 0, 65016)
            composer.Q()
            composer.u()
            composer.Q()
            composer.Q()
            composer.Q()
        }

        composer.Q()
        composer.u()
        composer.Q()
        composer.Q()
        if (o_2.G()) {
            o_2.R()
        }
    }

    // m() may return null, and then nothing is registered. Otherwise the lambda calls this
    // function again with the resolved state and callbacks, the original default, and changed with
    // bit 0 set (passed through e2_2.a), which sends the defaults block down its keep-as-passed
    // path.
    composer.m()?.a { nextComposer: q1.l_2, _: Int ->
        MyTripsHistoryScreen(state, loadMore, navigateBack, nextComposer, e2_2.a(changed or 1), default)
    }
}

/**
 * Binds a MyTripsViewModel to MyTripsHistoryScreen: it reads uiState's current value and passes
 * vm::loadMore as the page request. default bit 2 marks onNavigateBack as left out, bit 1 being
 * vm's. There is no skip test here, so every call runs the whole body.
 */
fun MyTripsHistoryScreenContainer(
    vm: MyTripsViewModel,
    onNavigateBack: () -> Unit,
    parentComposer: q1.l_2,
    changed: Int,
    default: Int
) {
    val composer = parentComposer.i(459145015)
    var navigateBack = onNavigateBack
    if ((default and 2) != 0) {
        navigateBack = {}
    }

    if (o_2.G()) {
        o_2.S(459145015, changed, -1, "co.lorletix.mercury.ui.mytrips.MyTripsHistoryScreenContainer (MyTripsHistoryActivity.kt:65)")
    }

    // (changed shl 3) and 0x380 moves this function's onNavigateBack field from 0x70 to the
    // screen's third field, so 0x20 becomes 0x100. or 8 sets bit 3 in the uiState field, and the
    // onLoadMore field stays zero so the screen fills it through F. default 0 makes stateDefault
    // 0, so the screen never takes its skip branch from this call.
    MyTripsHistoryScreen(
        uiStateOf(f3_2.b(vm.uiState, null, composer, 8, 1)),
        vm::loadMore,
        navigateBack,
        composer,
        ((changed shl 3) and 0x380) or 8,
        0
    )

    if (o_2.G()) {
        o_2.R()
    }

    // The restart lambda passes the resolved navigateBack and the original default, with bit 0 of
    // changed set through e2_2.a.
    composer.m()?.a { nextComposer: q1.l_2, _: Int ->
        MyTripsHistoryScreenContainer(vm, navigateBack, nextComposer, e2_2.a(changed or 1), default)
    }
}

/**
 * Returns state.value at the moment of the call; the container calls it inside its argument list,
 * so each run of the container reads the value current at that run.
 */
private fun uiStateOf(state: p3_2<MyTripsUiState>): MyTripsUiState {
    return state.value
}
