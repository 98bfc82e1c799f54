package app.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.format.formatMillisDuration
import app.format.tickerFlow
import app.riding.state.ReservationsUiState.UserReservationState
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import logging.Logger2

class MapViewModel {

    fun reservationStateFlow(): Flow<List<UserReservationState>?> {
        // flatMapLatest cancels the previous ticker and vehicle subscription whenever the
        // reservation list changes, so only the latest list is ticking; a null list emits null.
        return getUserReservationFlow().flatMapLatest { reservations ->
            if (reservations != null) {
                val vehicleIds = reservations.map { it.vehicle_id }

                combine(
                    tickerFlow(),
                    getVehicleMap(vehicleIds)
                ) { time, vehicleMap ->
                    reservations.map {
                        val previousState = reservationStates.value[it.id]
                        // Clamped at zero, so an expired reservation shows zero instead of a
                        // negative duration; expiration 30000 ms after the tick time gives 30000.
                        val timeLeft = formatMillisDuration(maxOf(it.expiration.time - time.time, 0L))
                        // Every reservation's vehicle must be in the map; a missing id throws.
                        val vehicle = vehicleMap[it.vehicle_id]!!
                        // An existing state keeps its third field; only time, vehicle and reservation are refreshed
                        previousState?.copy(timeLeft, vehicle, reservation = it)
                            ?: UserReservationState(timeLeft, vehicle, reservation = it)
                    }
                }
            } else flowOf(null)
        }
    }

    val reservationStateUpdates = getUserReservationFlow().flatMapLatest { reservationStates }

    /**
     * With no profile, the balance reads as 0.
     */
    val balance: Flow<Long> = getUserProfile().map { u -> u?.creditBalance ?: 0 }

    val isRiderReferralEnabled: Flow<Boolean> = getRegionFlow().map {
        it.features?.rider_to_rider_referral?.enabled ?: false
    }

    val isFenriBexEnabled: Flow<Boolean> = getRegionFlow().map {
        it.features?.brand_game?.enabled ?: false
    }

    val referralGameEnabled: Flow<Boolean> =
        combine(isRiderReferralEnabled, isFenriBexEnabled) { referralEnabled, fenriBexEnabled ->
            referralEnabled && fenriBexEnabled
        }.filter { it }

    val referralBadge: Flow<Triple<Int, Boolean, Int>> = combine(
        balance,
        isRiderReferralEnabled,
        isFenriBexEnabled,
        isInRide,
    ) { credits, referralEnabled, fenriBexEnabled, inRide ->
        credits.toInt() to (referralEnabled && fenriBexEnabled && !inRide)
    }.combine(getRewardsCountFlow()) { pair, count ->
        Triple(pair.first, pair.second, count)
    }

    val userLatLng: LiveData<LatLng> = getUserPositionLiveData().map { it.latLng }

    fun loadRegion() {
        regionRepository.load().subscribe(
            onError = { Logger2.error(it) },
            onSuccess = {},
        )
    }

    fun refreshReservations() {
        launchCatching(
            onError = { Logger2.error(it) },
            block = { reservationsRepository.refresh() },
        )
    }

}
