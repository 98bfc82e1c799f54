/*
 * Builds the screen state shown after a ride and sends the rider's rating. The init-launched
 * pipeline watches the stored user, takes each non-null last summary and has SummaryEmitFlow merge
 * it with position, trip points and configuration into _uiState. Several fields, such as the
 * texts, route, category map and report config, keep their first non-null value across later
 * summaries; isSubmitting is carried over, and the remaining fields are recomputed each time.
 * submitFeedback reads categoryMap from that state, so until a summary has been processed each
 * vehicle's trip id falls back to an empty string.
 */
package app.summary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.lorletix.mercury.data.user.model.SummaryInfos
import co.lorletix.mercury.data.user.model.UserModel
import co.lorletix.mercury.data.vehicles.getVehicleTypeFromId
import co.lorletix.mercury.entities.Cash

import app.services.AnalyticsEvent
import app.services.SessionTracker
import errors.ErrorMapper
import app.extensions.logErrors as catchErrors
import app.extensions.retryWithBackoff as retryOnError
import app.extensions.withIoContext as withBackgroundContext
import app.format.formatBalance
import app.format.formatDecimal
import app.fetch.Fetcher
import app.core2.ApiService
import app.api.model.FeedBackItem as FeedbackItem
import app.api.model.TripRatingBody
import app.api.model.VehicleFeedBack as TripVehicleBody
import app.session.PaymentStore
import app.zone.PointGeometry

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

class RideSummaryViewModel(
    private val store: PaymentStore,
    private val coreApi: ApiService,
    private val journeysGateway: Fetcher,
) : ViewModel() {

    /**
     * Single source of state, written by SummaryEmitFlow and submitFeedback and exposed read-only
     * as uiState.
     */
    private val _uiState = MutableStateFlow(UiState())

    val uiState: StateFlow<UiState> = _uiState

    init {
        // launchIn ties collection to viewModelScope, so summaries stop being processed once the
        // view model is cleared.
        buildSummaryFlow().launchIn(viewModelScope)
    }

    /**
     * Each processed summary emits Unit and is mapped to _uiState by flatMapLatest; launchIn
     * discards those values, so this chain exists to keep the summary source collected, with
     * errors logged and retried.
     */
    private fun buildSummaryFlow(): Flow<UiState> =
        SummaryEmitFlow(UserSummaryFlow(store.user).filterNotNull(), this)
            .catchErrors(Timber.Forest::e)
            .retryOnError()
            .flatMapLatest {
                _uiState
            }

    /**
     * Returns null unless both parts are present; amount 250 with a currency becomes
     * formatBalance(Cash(250, currency)).
     */
    private fun formatCashAmount(amount: Int?, currency: String?): String? {
        amount ?: return null
        currency ?: return null
        return formatBalance(Cash(amount, currency))
    }

    /**
     * toInt truncates toward zero, so 125.9 seconds is formatted as 125.
     */
    private fun formatDuration(durationInSec: Double?): String? =
        durationInSec?.toInt()?.let { app.format.formatDuration(it) }

    /**
     * A null value never counts as below. 45.0 against threshold 60 is true, and with threshold 0
     * no non-negative length qualifies.
     */
    private fun isBelowThreshold(
        value: Double?,
        threshold: Int,
    ): Boolean = value?.let { it < threshold } ?: false

    fun submitFeedback(
        rating: Int?,
        feedBackPerVehicle: Map<String, List<FeedbackItem>>,
        otherFeedBack: List<FeedbackItem>,
        onFinished: () -> Unit,
    ) {
        // Set before the coroutine starts, so the flag is visible to the UI at once and is carried
        // over by later summary updates.
        _uiState.update { it.copy(isSubmitting = true) }

        viewModelScope.launch {
            // Feedback per vehicle is sent under the trip id of that vehicle
            val body = feedBackPerVehicle.map {
                // A vehicle key missing from categoryMap, or a null map, is sent with an empty
                // trip id.
                TripVehicleBody(
                    _uiState.value.categoryMap?.get(it.key) ?: "",
                    it.value
                )
            }
            // A failed request is logged and swallowed, so tracking and onFinished still run.
            withBackgroundContext {
                runCatching {
                    // store.position.first() suspends until a position is available.
                    coreApi.createTripRating(
                        TripRatingBody(
                            rating,
                            PointGeometry.of(store.position.first()),
                            otherFeedBack,
                            body
                        )
                    )
                }.onFailure { error ->
                    val apiError = ErrorMapper.map(error)
                    Timber.e(
                        error,
                        apiError?.message
                    )
                }
            }

            // Pairs a label with comment text. Vehicle key "v1" with item ids a and b and one
            // comment "x" gives ("v1:[a, b]", "v1:x"); other feedback gives (id, comment or "").
            val ratingText =
                (feedBackPerVehicle.map {
                    Pair(
                        "${it.key}:${it.value.map { item -> item.id }}",
                        it.value
                            .mapNotNull { item -> item.comment?.let { c -> "${it.key}:$c" } }
                            .joinToString("\n\n")
                    )
                } +
                        otherFeedBack.map {
                            Pair(
                                it.id,
                                it.comment
                                    .orEmpty()
                            )
                        })

            // Empty second parts still add separators, so feedback without comments leaves blank
            // runs in the joined text.
            val comments =
                ratingText.joinToString(
                    "\n\n"
                ) {
                    it.second
                }

            // Tracked whether or not the rating request succeeded.
            SessionTracker.track(
                AnalyticsEvent.TripRated(
                    rating,
                    ratingText.map {
                        it.first
                    },
                    comments
                )
            )
            // Called only after the request attempt and tracking have finished.
            onFinished()
        }
    }

    /**
     * For each summary, gathers position and configuration, writes a merged UiState, then emits
     * Unit downstream.
     */
    private class SummaryEmitFlow(
        private val source: Flow<SummaryInfos>,
        private val vm: RideSummaryViewModel,
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect { summary ->
                val position =
                    vm.store
                        .position
                        .first()
                        .latLng
                // Only the first trip is used for the trip id and vehicle type; when there are no
                // trips, both come from null.
                val tripId =
                    summary.trips?.keys
                        ?.firstOrNull()
                val vehicleType =
                    getVehicleTypeFromId(
                        summary.trips?.values?.firstOrNull()
                    )
                val config =
                    vm.store.generalConfig()
                        .first()
                // A vehicle type with no configured threshold falls back to 0, which disables the
                // short-ride check.
                val threshold =
                    config
                        .short_ride_modal_threshold?.get(vehicleType) ?: 0
                vm._uiState.update { currentState ->
                    val isSubmitting = currentState.isSubmitting
                    // Maps each vehicle to the trip it was used in
                    val categoryMap =
                        vm._uiState.value.categoryMap
                            ?: summary.trips?.let { trips ->
                                trips.keys.associateBy { trips[it]!! }
                            }
                    val durationText =
                        vm._uiState.value.durationText
                            ?: vm.formatDuration(summary.length_in_sec)
                    val costText =
                        vm._uiState.value.costText ?: vm.formatCashAmount(
                            summary.total_cost,
                            summary.currency
                        )
                    // A route already in state is kept; group rides get no route, and other rides
                    // fetch points for the first trip.
                    val route =
                        when {
                            vm._uiState.value.route != null -> vm._uiState.value.route
                            !summary.is_group_ride -> {
                                // With two points, e.g. start and end, the route becomes
                                // [position, position].
                                val points =
                                    vm.journeysGateway
                                        .fetch(tripId ?: "")
                                        .map { it.latLng }
                                // Too few points to draw a route, use the current position instead
                                if (points.size <= 2) listOf(position, position) else points
                            }
                            else -> null
                        }
                    // The CO2 text is formatted only once, from the first summary that carries a
                    // total.
                    val co2Text =
                        if (summary.total_co2 != null && vm._uiState.value.co2Text == null) {
                            formatDecimal(summary.total_co2)
                        } else {
                            vm._uiState.value.co2Text
                        }
                    // Group rides are never flagged as short, whatever their length.
                    val isShortRide =
                        !summary.is_group_ride &&
                                vm.isBelowThreshold(
                                    summary.length_in_sec,
                                    threshold
                                )
                    val isGroupRide = summary.is_group_ride
                    // A non-blank coupon is kept. Otherwise it is re-evaluated on every summary,
                    // and only group rides with referral enabled can get a coupon.
                    val referralCoupon =
                        if (!vm._uiState.value.referralCoupon.isNullOrBlank()) {
                            vm._uiState.value.referralCoupon
                        } else if (summary.is_group_ride) {
                            val referral =
                                vm.store.regionConfig()
                                    .first()
                                    .features
                                    ?.rider_to_rider_referral
                            if (referral != null && referral.enabled) {
                                // Reads the user a second time, so the coupon comes from the
                                // latest stored user rather than the one that produced this
                                // summary.
                                vm.store.user.first()?.rider_referral_coupon ?: ""
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                    // Sorting categories by key gives the report items a stable order.
                    val userReportConfig =
                        vm._uiState.value.userReportConfig
                            ?: vm.store.generalConfig()
                                .first()
                                .user_report_items
                                ?.let { items ->
                                    items.copy(categories = items.categories?.toSortedMap())
                                }
                    // isLoading turns false as soon as any summary has been processed.
                    UiState(
                        isLoading = false,
                        isSubmitting = isSubmitting,
                        categoryMap = categoryMap,
                        vehicleType = vehicleType,
                        durationText = durationText,
                        costText = costText,
                        route = route,
                        co2Text = co2Text,
                        mapValue = position,
                        isShortRide = isShortRide,
                        isGroupRide = isGroupRide,
                        referralCoupon = referralCoupon,
                        userReportConfig = userReportConfig
                    )
                }
                // Emitted after the update, so downstream sees a state that already includes this
                // summary.
                collector.emit(Unit)
            }
        }
    }

    /**
     * Maps each stored user to its last summary; a null user becomes null, which the pipeline
     * drops with filterNotNull.
     */
    private class UserSummaryFlow(
        private val source: Flow<UserModel?>,
    ) : Flow<SummaryInfos?> {
        override suspend fun collect(collector: FlowCollector<SummaryInfos?>) {
            source.collect { user ->
                collector.emit(user?.last_summary_view)
            }
        }
    }
}
