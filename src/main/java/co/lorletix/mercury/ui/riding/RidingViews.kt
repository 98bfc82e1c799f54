package co.lorletix.mercury.ui.riding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.unit.dp
import app.format.formatPrice
import app.riding.state.RidingMenuState
import app.riding.state.RidingState
import app.selvara.MapViewFactory
import app.selvara.RideViewModel
import app.ui.components.PonyButton
import co.lorletix.mercury.R
import co.lorletix.mercury.data.vehicles.getVehicleTypeFromId
import co.lorletix.mercury.ui.vehicle.VehicleCardState
import pricing.VehiclePricingEntity
import riding.TripStatus
import ui.onboarding.TutorialHowToUseBike
import ui.onboarding.TutorialHowToUseScooter
import com.google.android.gms.maps.OnMapReadyCallback
import java.util.Date
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/** The riding screen's actions: pause, resume and end the ride. */
@Composable
fun RidingMenu(onPause: () -> Unit, onResume: () -> Unit, onEndRide: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        PonyButton(modifier = Modifier.weight(1f), text = stringResource(R.string.riding_pause), onClick = onPause)
        PonyButton(modifier = Modifier.weight(1f), text = stringResource(R.string.riding_resume), onClick = onResume)
        PonyButton(modifier = Modifier.weight(1f), text = stringResource(R.string.riding_end), onClick = onEndRide)
    }
}

/** The how-to pages of the ridden vehicle's type, while the menu asks for them. */
@Composable
fun TutorialView(vm: RideViewModel) {
    val menu by remember(vm) { vm.menuStateFlow }.collectAsState(RidingMenuState())
    when {
        menu.showHowToUseScooter -> TutorialHowToUseScooter(Modifier.fillMaxSize(), onExitRequested = vm::updateVehicleType)
        menu.showHowToUseBike -> TutorialHowToUseBike(Modifier.fillMaxSize(), onExitRequested = vm::updateVehicleType)
    }
}

/** Each running trip's vehicle, time, status and cost so far; each reservation's time left. */
@Composable
fun RidingInfoView(vm: RideViewModel) {
    val state by vm.getRidingViewState().collectAsState()
    // Each trip is charged at its own vehicle type's pricing (a group may mix types).
    val pricing by remember(vm) { vm.pricingFlow }.collectAsState(emptyMap())
    // The card of the selected vehicle: pausing and resuming act on its trip.
    val card by remember(vm) { vm.vehicleCardFlow }.collectAsState(VehicleCardState())
    // The map behind the trips: a SupportMapFragment in its container hands the map to the screen.
    (LocalContext.current as? OnMapReadyCallback)?.let { screen ->
        AndroidView(factory = remember(screen) { MapViewFactory(Ref.ObjectRef(), screen) }, modifier = Modifier.fillMaxSize())
    }
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        card.selectedVehicle?.let { Text(it.nameOrDefault, style = MaterialTheme.typography.h6) }
        state.items.forEach { item ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(item.vehicle.nameOrDefault, style = MaterialTheme.typography.subtitle1)
                Text(item.timer, style = MaterialTheme.typography.h6)
            }
            if (item is RidingState.TripState) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(stringResource(if (item.status == TripStatus.Paused) R.string.riding_paused else R.string.riding_riding))
                    pricing[getVehicleTypeFromId(item.vehicle.id)]?.let { pricing ->
                        Text(formatPrice(pricing.currency, rideCost(pricing, item.trip.startTime, Date())))
                    }
                }
            }
        }
    }
}

/**
 * The cost of a ride started at [start], at [now]: the unlocking fee, then the price for each
 * started period of the pricing's duration (in minutes).
 */
fun rideCost(pricing: VehiclePricingEntity, start: Date?, now: Date): Int {
    val minutes = if (start == null) 0.0 else TimeUnit.MILLISECONDS.toSeconds(now.time - start.time).coerceAtLeast(0) / 60.0
    val periods = if (pricing.duration <= 0) 0 else ceil(minutes / pricing.duration).toInt()
    return pricing.unlockingFee + periods * pricing.price
}

/** The riding screen's error: an optional title, the message and one action. */
@Composable
fun ErrorView(title: String?, message: String?, action: String?, actionClicked: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        title?.let { Text(it, style = MaterialTheme.typography.h6) }
        Text(message ?: stringResource(R.string.generic_error))
        PonyButton(text = action ?: stringResource(R.string.generic_retry), onClick = actionClicked)
    }
}
