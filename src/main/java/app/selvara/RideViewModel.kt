package app.selvara

import app.extensions.buildFlow
import co.lorletix.mercury.data.config.model.Feature
import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.data.user.model.Trip
import co.lorletix.mercury.data.user.model.UserModel
import co.lorletix.mercury.data.vehicles.getVehicleTypeFromId
import co.lorletix.mercury.ui.vehicle.VehicleCardState
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

class RideViewModel {
	
/**
 * Checks if the selected vehicle is on a red or slow zone, emits the pair (red zone, slow zone)
 */
class VehicleZoneFlow(private val vehicleCardStateFlow: Flow<VehicleCardState>) : Flow<Pair<Boolean, Boolean>> {

    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        // With no selected vehicle this emits (false, false).
        vehicleCardStateFlow.collect {
            collector.emit(
                Pair(
                    it.selectedVehicle?.isOnRedZone() ?: false,
                    it.selectedVehicle?.isOnSlowZone() ?: false
                )
            )
        }
    }
}

/**
 * Emits VehicleType
 */
class VehicleTypeFlow(private val vehicleIdFlow: Flow<String>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        vehicleIdFlow.collect {
            collector.emit(getVehicleTypeFromId(it))
        }
    }
}

/**
 * Emit user.beginnerMode
 */
class BeginnerModeFlow(private val userFlow: Flow<UserModel?>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        userFlow.collect {
            val beginnerMode = it?.beginner_mode ?: false
            collector.emit(beginnerMode)
        }
    }
}

/**
 * Emits whether the helmet check discount is enabled
 */
class HelmetDiscountFlow(private val configFlow: Flow<RegionConfig>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        configFlow.collect {
            collector.emit(it.features?.helmet_check_discount?.enabled ?: false)
        }
    }
}

/**
 * Show riding parking banner after the startup delay time.
 */
class ParkingBannerDelayFlow(private val configFlow: Flow<RegionConfig>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        configFlow.collect {
            val ridingBanner = it.features?.show_riding_parking_banner
            val delayTime = (ridingBanner?.startup_delay_in_sec ?: 0L) * 1000L
            // The delay runs before every config emission, not only the first, and holds up
            // collection of the next config until it ends. A startup_delay_in_sec of 5 gives 5000
            // ms; a missing banner or a null delay gives no wait.
            delay(delayTime)
            collector.emit(ridingBanner != null && ridingBanner.enabled)
        }
    }
}

/**
 * Emits the riding parking banner feature config.
 */
class RidingParkingBannerFlow(
    private val configFlow: Flow<RegionConfig>
) : Flow<Feature.RidingParkingBanner?> {

    override suspend fun collect(collector: FlowCollector<Feature.RidingParkingBanner?>) {
        configFlow.collect {
            collector.emit(it.features?.show_riding_parking_banner)
        }
    }
}

suspend fun FlowCollector<Boolean>.ridingParkingBannerCheck(
    checkStops: (Feature.RidingParkingBanner) -> Boolean,
    ridingBanner: Feature.RidingParkingBanner?
) {
    // A missing banner or an enabled value of null or false takes this branch, and checkStops is
    // never called.
    val bannerFlow = if (ridingBanner?.enabled == null || ridingBanner.enabled == false) {
        buildFlow { false }
    } else {
        flow {
            // Re-check periodically while the collector is active
            while (currentCoroutineContext().isActive) {
                emit(checkStops(ridingBanner))
                // An interval of 30 seconds gives 30000 ms between checks.
                delay(ridingBanner.check_stops_interval_in_sec * 1000L)
            }
        }
    }

    // emitAll returns only when bannerFlow completes, so with the periodic branch this call
    // suspends until the coroutine is cancelled.
    emitAll(bannerFlow)
}

/**
 * group ride item get origins from [UserModel.ongoing_group_ride] get only not finished trip
 */
class OngoingGroupRideFlow(private val configFlow: Flow<UserModel?>) : Flow<List<Trip>?> {

    override suspend fun collect(collector: FlowCollector<List<Trip>?>) {
        configFlow.collect {
            // A null user or null ongoing_group_ride emits null rather than an empty list. Trips
            // with an end_time are dropped, and each kept trip takes its map key as its id.
            it?.ongoing_group_ride?.mapNotNull { item ->
                if (item.value.end_time == null) {
                    item.key to item.value
                } else {
                    null
                }
            }?.map { item ->
                item.second.copy(id = item.first)
            }.let { trips ->
                collector.emit(trips)
            }
        }
    }
}

class NonBicycleRideCheck {

    operator fun invoke(
        vehicleType: String,
        isRideLaterMode: Boolean,
        isVehicleLocationDetailsDisplayed: Boolean
    ): Boolean {
        return !isRideLaterMode && isVehicleLocationDetailsDisplayed && vehicleType != "bicycle"
    }
}

class BicycleBannerCheck {

    operator fun invoke(
        vehicleType: String,
        isVehicleLocationDetailsDisplayed: Boolean,
        isRideLaterMode: Boolean
    ): Boolean {
        // Same rule as NonBicycleRideCheck, but the last two Boolean parameters are in the
        // opposite order, so positional callers must not swap them.
        return vehicleType != "bicycle" && isVehicleLocationDetailsDisplayed && !isRideLaterMode
    }
}

}
