package app.map

import android.content.Context
import app.account.UserGateway
import app.device.DeviceGateway
import app.firebase2.ChildEvent
import app.zone.Zone
import config.ConfigInteractor
import app.provider.Provider
import app.repository.Repository
import app.format.drawableToDescriptor
import app.logging.Logger2
import app.session.PaymentStore
import co.lorletix.mercury.entities.MarkerData
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_BICYCLE
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_EBIKE
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_SCOOTER
import co.lorletix.mercury.data.vehicles.Vehicle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Presents the vehicles and zones of the map (the map screen fills in what it shows). */
class VehicleMapPresenter(
    private val context: Context,
    private val paymentStore: PaymentStore,
    private val user: UserGateway,
    private val device: DeviceGateway,
    private val repository: Repository,
    private val provider: Provider,
    private val config: ConfigInteractor
) {

    private val disposables = CompositeDisposable()

    private val allVehicles = MutableStateFlow<Map<String, Vehicle>>(emptyMap())

    private val _shownTypes = MutableStateFlow(setOf(VEHICLE_TYPE_BICYCLE, VEHICLE_TYPE_EBIKE, VEHICLE_TYPE_SCOOTER))

    /** The vehicle types the filter buttons leave on the map. */
    val shownTypes: StateFlow<Set<String>> = _shownTypes.asStateFlow()

    private val _vehicles = MutableStateFlow<List<Vehicle>>(emptyList())

    /** The vehicles of the shown types, in the order they arrived. */
    val vehicles: StateFlow<List<Vehicle>> = _vehicles.asStateFlow()

    private val _zones = MutableStateFlow<List<Zone>>(emptyList())

    /** The zones of the current region. */
    val zones: StateFlow<List<Zone>> = _zones.asStateFlow()

    /** Follows the vehicle feed and the region's zones on the main thread until [stop]. */
    @Suppress("UNCHECKED_CAST")
    fun start() {
        disposables.add(
            (provider.provide() as io.reactivex.Flowable<Triple<String, ChildEvent.EventType, Vehicle>>)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (key, type, vehicle) ->
                    allVehicles.update {
                        if (type == ChildEvent.EventType.REMOVED) it - key else it + (key to vehicle)
                    }
                    refresh()
                }, { Logger2.error(it) })
        )
        disposables.add(
            repository.watchCurrent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _zones.value = it; draw() }, { Logger2.error(it) })
        )
    }

    fun stop() {
        disposables.clear()
        map = null
        markers.clear()
    }

    private var map: maps.MapController? = null

    private val markers = mutableMapOf<String, maps.MapMarker>()

    /**
     * Draws on [map] (once it is ready): a marker per shown vehicle, tagged with its MarkerData so
     * a tap selects it, and the zones; redrawn at each change until [stop].
     */
    fun attach(map: maps.MapController) {
        this.map = map
        draw()
    }

    private fun draw() {
        val map = map ?: return
        val shown = _vehicles.value.associateBy { it.id }
        (markers.keys - shown.keys).forEach { markers.remove(it)?.remove() }
        shown.forEach { (id, vehicle) ->
            markers[id]?.setPosition(vehicle.location)
                ?: run { markers[id] = map.addMarker(vehicle.location.position, true, drawableToDescriptor(context, vehicle.icon), MarkerData(vehicle), 1f) }
        }
        map.updateZones(_zones.value.map { Triple(it, true, true) })
    }

    /** Shows or hides the vehicles of [type] (a filter button). */
    fun toggleType(type: String) {
        _shownTypes.update { if (type in it) it - type else it + type }
        refresh()
    }

    private fun refresh() {
        _vehicles.value = filterByType(allVehicles.value.values, _shownTypes.value)
        draw()
    }

    /** The riding screen's side of the map: told once the map is drawn. */
    interface VehicleMapListener {
        fun onMapLoaded()
    }

    /** Draws on [map] for the riding screen: vehicles only with [showVehicles]; with [fetchArea] it follows the feed and the region's zones. */
    fun attachMap(map: maps.MapController, listener: VehicleMapListener, showVehicles: Boolean, fetchArea: Boolean) {
        if (!showVehicles) _shownTypes.value = emptySet()
        if (fetchArea) start()
        attach(map)
        listener.onMapLoaded()
    }

    /** Shows the vehicle types that [filter] sets true. */
    fun setVehicleFilter(filter: Map<String, Boolean>) {
        _shownTypes.value = filter.filterValues { it }.keys
        refresh()
    }

    /** Draws [zone] with the others (a zone the rider tapped). */
    fun addZone(zone: Zone) {
        _zones.update { if (zone in it) it else it + zone }
        draw()
    }

    /** Draws [zones] as the region's zones. */
    fun showZones(zones: List<Zone>) {
        _zones.value = zones
        draw()
    }

    companion object {
        /** The vehicles whose type is one of [types]. */
        fun filterByType(vehicles: Collection<Vehicle>, types: Set<String>): List<Vehicle> =
            vehicles.filter { it.type in types }
    }
}
