package app.selvara

import app.map.InsideZoneInfo
import co.lorletix.mercury.data.config.model.Feature
import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.data.user.model.Trip
import co.lorletix.mercury.data.user.model.UserModel
import co.lorletix.mercury.data.user.model.UserReservation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

class RideViewModel {
    // Flow builders for typed emissions
    class TimezoneFlow(private val upstream: Flow<RegionConfig>) : Flow<String> {
        class TimezoneCollector(private val downstream: FlowCollector<String>) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // A missing timezone falls back to "UTC", so collectors always receive a string.
                downstream.emit(value.timezone ?: "UTC")
            }
        }

        override suspend fun collect(collector: FlowCollector<String>) = upstream.collect(TimezoneCollector(collector))
    }
    class ReservationsFlow(private val upstream: Flow<UserModel?>) : Flow<List<UserReservation>> {
        class ReservationsCollector(private val downstream: FlowCollector<List<UserReservation>>) : FlowCollector<UserModel?> {
            /**
             * A null user or a null reservations map emits an empty list, never null.
             */
            override suspend fun emit(value: UserModel?) {
                // Each reservation gets its map key as its id
                downstream.emit(value?.reservations?.mapValues { (key, res) -> res.copy(key) }?.values?.toList() ?: emptyList())
            }
        }

        override suspend fun collect(collector: FlowCollector<List<UserReservation>>) = upstream.collect(ReservationsCollector(collector))
    }
    class OngoingTripFlow(private val upstream: Flow<UserModel?>) : Flow<Trip?> {
        class OngoingTripCollector(private val downstream: FlowCollector<Trip?>) : FlowCollector<UserModel?> {
            override suspend fun emit(value: UserModel?) {
                // A null user and a user with no ongoing trip both emit null and cannot be told
                // apart.
                downstream.emit(value?.ongoing_trip)
            }
        }

        override suspend fun collect(collector: FlowCollector<Trip?>) = upstream.collect(OngoingTripCollector(collector))
    }
    class BeginnerModeFlow2(private val upstream: Flow<RegionConfig>) : Flow<Boolean> {
        class BeginnerModeCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // A missing features block, beginner_mode entry or enabled flag all yield false.
                downstream.emit(value.features?.beginner_mode?.enabled ?: false)
            }
        }
        override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(BeginnerModeCollector(collector))
    }

    class UserBeginnerModeFlow(private val upstream: Flow<UserModel?>) : Flow<Boolean> {
        class UserBeginnerModeCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<UserModel?> {
            override suspend fun emit(value: UserModel?) {
                // A null user or an unset flag yields false.
                downstream.emit(value?.beginner_mode ?: false)
            }
        }
        override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(UserBeginnerModeCollector(collector))
    }

    internal class FalseEmitter{
        suspend operator fun invoke(flowCollector: FlowCollector<Boolean>){
            // Emits one false and returns.
            flowCollector.emit(false)
        }
    }

    internal class DefaultStateMapper{
        suspend operator fun invoke(): InsideZoneInfo {
            return InsideZoneInfo()
        }

    }

    internal class PollingCollector(
        private val transform: (UserModel?) -> Any?,
        private val rideViewModel: RideViewModel,
        private val banner: Feature.RidingParkingBanner
    ){
        // Re-reads the latest value and emits it, then waits for the banner's refresh interval
        suspend operator fun invoke(flowCollector: FlowCollector<Any?>) {
            // Stops once the collecting coroutine is cancelled; the delay below also ends on
            // cancellation.
            while (currentCoroutineContext().isActive) {
                // Reads only the current value on each pass, so emissions follow the timer rather
                // than upstream changes.
                val mapPosition = rideViewModel.store.flow().first()
                flowCollector.emit(transform(mapPosition))
                // Multiplies in Long so a large second count cannot overflow Int; 30 seconds gives
                // 30000 ms.
                delay(banner.refresh_interval_in_sec.toLong() * 1000)
            }
        }
    }

}
