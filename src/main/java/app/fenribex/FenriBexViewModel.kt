/*
 * Runs a once-a-day coupon game: it merges the user's last play time, their notification flag, the
 * region's game feature and its timezone into one `FenriBexViewState`, and moves a stage through
 * Idle, Ready, Spinning, Result and a countdown in Ended. Store flows feed `init`'s combine,
 * clicks feed `onClaimClicked`, which calls `couponApi.claim`, and `startTimerJob` rewrites the
 * stage once a second from fields that `init` stored. All of these share `mutableUiState`, and the
 * countdown and `init` both call `calculateRemainingSeconds`, which resets the three calendar
 * fields on every call.
 */
package app.fenribex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserGateway
import app.api.model.FenriBexResponse
import app.extensions.cancelJob
import app.extensions.retryWithBackoff
import app.format.calendarAt
import app.format.formatDuration
import app.format.parseAnyDate
import app.services.AnalyticsEvent
import app.services.SessionTracker
import app.session.PaymentStore
import co.lorletix.mercury.data.config.model.Feature
import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.data.user.model.UserModel
import coupon.CouponApi
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class FenriBexViewModel(
    private val store: PaymentStore,
    val couponApi: CouponApi,
    val userGateway: UserGateway
) : ViewModel() {

    /**
     * Every write goes through `update` with `copy`, so the combine collector, the claim coroutine
     * and the timer each change only their own fields.
     */
    private val mutableUiState: MutableStateFlow<FenriBexViewState> = MutableStateFlow(FenriBexViewState())
    val uiState: StateFlow<FenriBexViewState> = mutableUiState
    /**
     * Holds at most one countdown, because `startTimerJob` cancels the previous one before it
     * assigns a new job.
     */
    private var timerJob: Job? = null
    /**
     * These three are set back to null at the start of each `calculateRemainingSeconds` call, so
     * they only ever hold the boundaries from the latest calculation.
     */
    private var todayStart: Calendar? = null
    private var yesterdayStart: Calendar? = null
    private var tomorrowStart: Calendar? = null

    init {
        // `filterNotNull` holds back the feature and timezone flows until a region config exists,
        // so the combine below cannot run before then.
        val fenriBexFlow: Flow<Feature.FenriBex?> = FenriBexSelvaRa(store.regionConfigFlow.filterNotNull())

        // Combine emits only after all four sources have emitted once, then runs again whenever
        // any one of them changes.
        combine(
            LastFenriBexTimeFlow(store.user),
            FenriBexEnabledFlow(store.user),
            fenriBexFlow,
            TimezoneFlow(store.regionConfigFlow.filterNotNull())
        ) { lastFenriBexTimestamp, enabled, game, timezone ->
            val start = game?.local_time_start_at ?: 0
            // When the feature is missing, the start hour falls back to 0, which puts the daily
            // reset at midnight.
            mutableUiState.update {
                it.copy(
                    fenriBexStartAt = start,
                    lastFenriBexTs = lastFenriBexTimestamp,
                    fenriBexNotified = enabled,
                    timeZone = timezone
                )
            }
            if (game?.enabled == true) {
                // Zero seconds left means the game can be played, so the stage is forced to Idle.
                // A spin or result on screen is left alone, so a user update that arrives during a
                // claim does not replace it with a countdown.
                if (calculateRemainingSeconds(lastFenriBexTimestamp, start, timezone) == 0L) {
                    mutableUiState.update { it.copy(stage = FenriBexStage.Idle, loading = false, ended = false, error = null) }
                } else if (mutableUiState.value.stage !is FenriBexStage.Result && mutableUiState.value.stage !is FenriBexStage.Spinning) {
                    startTimerJob()
                }
            } else {
                // A disabled or missing feature only records an error and leaves the stage as it
                // was.
                mutableUiState.update { it.copy(error = Throwable("feature not enabled")) }
            }
        }.retryWithBackoff().launchIn(viewModelScope)
    }

    /**
     * Any result other than `"try_again"` is counted as a win in analytics.
     */
    fun isFinalResult(res: FenriBexResponse): Boolean = res.result != "try_again"

    /** Resets a ready or ended game back to idle; returns true only when there was nothing to reset. */
    fun tryReset(): Boolean {
        return when (mutableUiState.value.stage) {
            FenriBexStage.Ready -> {
                mutableUiState.update { currentState ->
                    currentState.copy(stage = FenriBexStage.Idle, loading = false, error = null)
                }
                false
            }

            is FenriBexStage.Ended -> {
                // Ready has no timer to stop, but Ended still has a running countdown, so it must
                // be cancelled or its next tick would put Ended back.
                timerJob.cancelJob()
                mutableUiState.update { currentState ->
                    currentState.copy(stage = FenriBexStage.Idle, loading = false, error = null)
                }
                false
            }

            else -> {
                // Idle, Spinning and Result are left as they are.
                true
            }
        }
    }

    fun onClaimClicked() {
        // Each click moves the stage one step forward. Clicks during Spinning or Ended fall into
        // the empty branch and do nothing.
        when (mutableUiState.value.stage) {
            FenriBexStage.Idle -> {
                mutableUiState.update { it.copy(stage = FenriBexStage.Ready) }
            }

            FenriBexStage.Ready -> {
                // `tryReset` sets the stage to Idle but leaves `ended` untouched. So after Ended,
                // then reset, then Idle, then a click, the stage is Ready with `ended` still true,
                // and a second click resumes the countdown instead of spinning.
                if (mutableUiState.value.ended) {
                    startTimerJob()
                } else {
                    // The stage becomes Spinning before the request starts, so a repeated click
                    // hits the empty branch and cannot send a second claim.
                    mutableUiState.update { it.copy(stage = FenriBexStage.Spinning) }
                    SessionTracker.track(AnalyticsEvent.TurnWheelFenriBex)
                    viewModelScope.launch {
                        runCatching { couponApi.claim() }.onSuccess { res ->
                            mutableUiState.update {
                                it.copy(
                                    stage = FenriBexStage.Result(
                                        reward = res.result,
                                        title = res.title,
                                        message = res.description,
                                        benefitId = res.couponRedemptionId
                                    )
                                )
                            }
                            if (isFinalResult(res)) {
                                SessionTracker.track(AnalyticsEvent.FenriBexWon(res.result))
                            } else {
                                SessionTracker.track(AnalyticsEvent.FenriBexLost)
                            }
                        }.onFailure { err ->
                            mutableUiState.update {
                                // On failure the stage returns to Ready with the error attached,
                                // so the next click tries the claim again.
                                it.copy(
                                    stage = FenriBexStage.Ready,
                                    error = err
                                )
                            }
                        }
                    }
                }
            }

            is FenriBexStage.Result -> {
                // The countdown is computed from the stored `lastFenriBexTs`, so it reflects the
                // new play only after the user flow emits an updated timestamp.
                startTimerJob()
            }

            else -> {
            }
        }
    }

    fun redeemCoupon(id: String?) {
        // A null id does nothing. Redeem failures are written to the state's error.
        if (id == null)
            return
        // A successful redeem leaves the state unchanged.
        viewModelScope.launch {
            runCatching { couponApi.redeem(id) }.onFailure { err ->
                mutableUiState.update { it.copy(error = err) }
            }
        }
    }

    fun setFenriBexEnabled(enable: Boolean) {
        viewModelScope.launch {
            // The result is discarded. `fenriBexNotified` changes only when `store.user` emits a
            // new notification setting.
            runCatching { userGateway.setNotificationSetting("brand_game", enable) }
        }
    }

    /**
     * Each adapter below collects its source and re-emits one derived value per item, the same as
     * a `map`.
     */
    private class LastFenriBexTimeFlow(private val source: Flow<UserModel?>) : Flow<Date?> {
        override suspend fun collect(collector: FlowCollector<Date?>) {
            source.collect(LastFenriBexTimeCollector(collector))
        }

        private class LastFenriBexTimeCollector(private val collector: FlowCollector<Date?>) : FlowCollector<UserModel?> {
            override suspend fun emit(value: UserModel?) {
                val timestamp = value?.last_brand_game_timestamp
                val date = if (timestamp != null) {
                    parseAnyDate(timestamp)
                } else {
                    null
                }
                // A null user or a missing timestamp gives a null date, which
                // `calculateRemainingSeconds` treats as playable now.
                collector.emit(date)
            }
        }
    }

    private class FenriBexEnabledFlow(private val source: Flow<UserModel?>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(FenriBexEnabledCollector(collector))
        }

        private class FenriBexEnabledCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<UserModel?> {
            override suspend fun emit(value: UserModel?) {
                // A null user or missing settings counts as not enabled.
                collector.emit(value?.notificationSettings?.brand_game ?: false)
            }
        }
    }

    private class FenriBexSelvaRa(private val source: Flow<RegionConfig>) : Flow<Feature.FenriBex?> {
        override suspend fun collect(collector: FlowCollector<Feature.FenriBex?>) {
            source.collect(FenriBexFeatureCollector(collector))
        }

        private class FenriBexFeatureCollector(private val collector: FlowCollector<Feature.FenriBex?>) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // Missing features produce a null feature, which `init` handles as disabled.
                collector.emit(value.features?.brand_game)
            }
        }
    }

    private class TimezoneFlow(private val source: Flow<RegionConfig>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(TimezoneCollector(collector))
        }

        private class TimezoneCollector(private val collector: FlowCollector<String>) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // A config without a timezone falls back to `"UTC"`.
                collector.emit(value.timezone ?: "UTC")
            }
        }
    }

    /** Seconds until the next game can be played; 0 when it is available now. */
    private fun calculateRemainingSeconds(last: Date?, startHour: Int, tz: String): Long {
        // A user who has never played can play immediately.
        if (last == null) return 0L

        // Clearing the fields makes each of the null checks below rebuild its boundary, so the
        // boundaries follow the current day on every call.
        todayStart = null
        yesterdayStart = null
        tomorrowStart = null

        if (todayStart == null) {
            // Each boundary starts from `calendarAt(null, tz)` and is pinned to
            // `startHour`:00:00.000. Yesterday's and tomorrow's boundaries are then shifted by one
            // day.
            todayStart = calendarAt(null, tz)
            todayStart!!.set(Calendar.HOUR_OF_DAY, startHour)
            todayStart!!.set(Calendar.MINUTE, 0)
            todayStart!!.set(Calendar.SECOND, 0)
            todayStart!!.set(Calendar.MILLISECOND, 0)
        }

        if (yesterdayStart == null) {
            yesterdayStart = calendarAt(null, tz)
            yesterdayStart!!.set(Calendar.HOUR_OF_DAY, startHour)
            yesterdayStart!!.add(Calendar.DATE, -1)
            yesterdayStart!!.set(Calendar.MINUTE, 0)
            yesterdayStart!!.set(Calendar.SECOND, 0)
            yesterdayStart!!.set(Calendar.MILLISECOND, 0)
        }

        if (tomorrowStart == null) {
            tomorrowStart = calendarAt(null, tz)
            tomorrowStart!!.set(Calendar.HOUR_OF_DAY, startHour)
            tomorrowStart!!.add(Calendar.DATE, 1)
            tomorrowStart!!.set(Calendar.MINUTE, 0)
            tomorrowStart!!.set(Calendar.SECOND, 0)
            tomorrowStart!!.set(Calendar.MILLISECOND, 0)
        }

        val now = calendarAt(null, tz).time

        // Example with `startHour` 10: if the last play was today at 11:00 and now is 22:00, the
        // wait runs until tomorrow at 10:00, giving 12 h = 43200 s. If the last play was yesterday
        // at 15:00 and now is 08:00, the wait is 2 h = 7200 s. All other cases give 0. The
        // division truncates leftover milliseconds.
        return when {
            last > todayStart!!.time -> {
                tomorrowStart!!.time.time - now.time
            }

            last > yesterdayStart!!.time && last < todayStart!!.time && now < todayStart!!.time -> {
                todayStart!!.time.time - now.time
            }

            else -> {
                0L
            }
        } / 1000
    }

    private fun startTimerJob() {
        timerJob.cancelJob()
        // Each tick reads the state again, so a new `lastFenriBexTs`, start hour or timezone takes
        // effect within a second.
        timerJob = flow {
            while (true) {
                val p = calculateRemainingSeconds(
                    mutableUiState.value.lastFenriBexTs,
                    mutableUiState.value.fenriBexStartAt,
                    mutableUiState.value.timeZone
                ).toInt()
                emit(p)
                // The loop emits 0 before it breaks, so `onEach` still switches to Idle before the
                // job finishes.
                if (p == 0) break
                delay(1000)
            }
        }.onEach {
            // Zero clears `ended` and returns to Idle. Any other value shows the formatted time
            // left with `ended` set to true. An exception upstream is caught below and resets the
            // stage to Idle, with the exception stored as the error.
            if (it == 0) {
                mutableUiState.update { currentState ->
                    currentState.copy(stage = FenriBexStage.Idle, loading = false, error = null, ended = false)
                }
            } else {
                mutableUiState.update { currentState ->
                    currentState.copy(
                        stage = FenriBexStage.Ended(formatDuration(it)),
                        loading = false,
                        error = null,
                        ended = true
                    )
                }
            }
        }.catch { thr ->
            mutableUiState.update { s ->
                s.copy(stage = FenriBexStage.Idle, loading = false, error = thr, ended = false)
            }
        }.launchIn(viewModelScope)
    }
}
