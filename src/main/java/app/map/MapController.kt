/*
 * Sets up a GoogleMap, forwards taps on the map, shapes and markers to a listener, and keeps drawn
 * zone shapes and markers in step with a list keyed by zone key. Shapes and markers carry their
 * zone or marker data as a tag, which the click handlers read back. Camera events pass through
 * CameraEventFlow, and collecting it is the only thing that writes the moving flag and the map
 * info. So the location and map-info streams change only while something collects getZoneFlow.
 * Polylines are replaced as a whole on each update.
 */
package app.map

import android.content.Context
import app.zone.MapShape
import app.zone.Zone
import io.reactivex.Flowable
import co.lorletix.mercury.R
import co.lorletix.mercury.entities.MarkerData
import co.lorletix.mercury.entities.PonyLocation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ktx.CameraEvent
import com.google.maps.android.ktx.CameraIdleEvent
import com.google.maps.android.ktx.CameraMoveStartedEvent
import com.google.maps.android.ktx.cameraEvents
import io.reactivex.Observable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Listeners are attached in init, and the map keeps one listener of each kind, so a second
 * controller on the same map would take over the taps.
 */
class MapController(context: Context,
                    private val map: GoogleMap,
                    private val listener: MapListener) : maps.MapController {

    /**
     * Gets bare map taps, zone taps from a zone shape or a zone-tagged marker, and taps on markers
     * tagged with MarkerData.
     */
    interface MapListener {
        fun onMapClick(latLng: LatLng)
        fun onZoneClick(zone: Zone)
        fun onMarkerClick(marker: MarkerData)
    }

    /**
     * The last settled camera target, zoom and visible bounds; it holds the MapInfo defaults until
     * the first idle that follows a counted move.
     */
    private val mapInfoState = MutableStateFlow(MapInfo())
    /**
     * Set while the camera is moving after a gesture or a developer animation, and cleared at the
     * next idle event.
     */
    private val followingState = MutableStateFlow(false)
    /**
     * Mirrors the last value passed to setMyLocationEnabled so observers can follow it.
     */
    private val locationEnabledState = MutableStateFlow(false)

    /**
     * Zone markers drawn by updateZones, keyed by zone key; markers made through addMarker are not
     * kept here.
     */
    private val markers: MutableMap<String, MapMarker> = mutableMapOf()
    /**
     * Drawn zone shapes keyed by zone key, held as Polygon or Circle, or as Unit when the shape is
     * neither kind.
     */
    private val shapes: MutableMap<String, Any> = mutableMapOf()

    /**
     * Built once; each collection runs CameraEventCollector, which writes mapInfoState and
     * followingState.
     */
    private val zoneFlow: Flow<Unit> = CameraEventFlow(
            map.cameraEvents(),
            this
    )

    init {
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_json))

        map.uiSettings.isMapToolbarEnabled = false

        map.isBuildingsEnabled = false
        map.isIndoorEnabled = false

        map.uiSettings.isMyLocationButtonEnabled = true

        // Shape and marker taps are resolved by the tag that was set when the item was drawn.
        map.setOnMapClickListener { handleMapClick(it) }
        map.setOnPolygonClickListener { handlePolygonClick(it) }
        map.setOnCircleClickListener { handleCircleClick(it) }
        map.setOnMarkerClickListener { handleMarkerClick(it) }
    }

    /**
     * Each triple is a zone, whether to show its marker, and whether to show its shape. Keys put
     * into removeKeys and removeMarkerKeys in this pass are the ones kept, and every stored key
     * left out is removed afterwards. Example: shapes are stored for a and b, and the input shows
     * only a's shape, so b's shape is removed.
     */
    override fun updateZones(zones: List<Triple<Zone, Boolean, Boolean>>) {
        val removeKeys = mutableSetOf<String>()
        val removeMarkerKeys = mutableSetOf<String>()

        zones.forEach { (zone, showMarker, showShape) ->

            if (showShape && zone.shape != null) {
                removeKeys.add(zone.key)

                // A key that is already present keeps its drawn shape, and only new keys are
                // drawn.
                if (shapes[zone.key] == null) {
                    shapes[zone.key] = when (val shape = zone.shape!!) {
                        is MapShape.PolygonShape -> map
                                .addPolygon(shape.polygon)
                                .apply {
                                    tag = zone
                                }
                        is MapShape.CircleShape -> map
                                .addCircle(shape.circle)
                                .apply {
                                    tag = zone
                                }
                        else -> Unit
                    }
                }
            }

            // An existing marker only gets its icon refreshed, so the zone's marker options must
            // carry an icon in that case or the !! throws. A new marker is drawn from the options
            // and wrapped.
            if (showMarker && zone.marker != null) {
                removeMarkerKeys.add(zone.key)

                val marker = markers[zone.key]?.apply {
                    setIcon(zone.marker!!.icon!!)
                } ?: MapMarker(
                        map.addMarker(zone.marker!!)!!.apply {
                            tag = zone
                        }
                )
                markers[zone.key] = marker
            }
        }

        (shapes.keys - removeKeys).forEach {
            when (val shape = shapes[it]) {
                is Polygon -> shape.remove()
                is Circle -> shape.remove()
            }
            shapes.remove(it)
        }

        (markers.keys - removeMarkerKeys).forEach {
            markers[it]?.remove()
            markers.remove(it)
        }
    }

    override fun updatePolylines(polylineOptions: List<PolylineOptions>) {
        // Removes every polyline from the previous call, then draws the new ones; an empty list
        // clears them all.
        val previous = polylines

        previous?.forEach { it.remove() }

        polylines = polylineOptions.map { map.addPolyline(it) }
    }

    /**
     * Draws a marker that this controller does not track, so the caller owns the returned wrapper
     * and must remove it.
     */
    override fun addMarker(position: LatLng,
                           visible: Boolean,
                           icon: BitmapDescriptor,
                           tag: Any?,
                           zIndex: Float): maps.MapMarker {

        val marker = map.addMarker(
                MarkerOptions()
                        .position(position)
                        .zIndex(zIndex)
                        .icon(icon)
                        .visible(visible)
        )!!.apply {
            this.tag = tag
        }

        return MapMarker(marker)
    }

    /**
     * Emits the location from each map-info value and drops repeats of an equal location; apart
     * from the first default value, changes arrive only while the zone flow is being collected.
     */
    override fun getLocationFlow(): Flowable<PonyLocation> =
            LocationFlow(mapInfoState).distinctUntilChanged().asFlowable()

    override fun getFollowingFlow(): Flowable<Boolean> =
            followingState.asFlowable()

    /**
     * A null zoom keeps the current zoom. The move is animated, so it starts as a developer
     * animation, sets the moving flag, and publishes new map info at idle.
     */
    override fun moveCamera(position: LatLng, zoom: Float?) {
        val cameraPosition = CameraUpdateFactory.newLatLngZoom(position, zoom ?: map.cameraPosition.zoom)
        map.animateCamera(cameraPosition)
    }

    override fun getMapInfoFlow(): Flowable<MapInfo> =
            mapInfoState.asFlowable()

    override fun getZoneFlow(): Flow<Unit> = zoneFlow

    /**
     * Turning the layer on needs location permission to be granted first, which
     * PermissionRequester can request.
     */
    override fun setMyLocationEnabled(enabled: Boolean) {
        map.isMyLocationEnabled = enabled
        locationEnabledState.value = enabled
    }

    /** Whether the my-location layer is on, now and at each change. */
    override fun locationEnabledChanges(): Observable<Boolean> = locationEnabledState.asObservable()

    private fun handleMapClick(latLng: LatLng) {
        listener.onMapClick(latLng)
    }

    private fun handlePolygonClick(polygon: Polygon) {
        (polygon.tag as? Zone)?.let {
            listener.onZoneClick(it)
        }
    }

    private fun handleCircleClick(circle: Circle) {
        (circle.tag as? Zone)?.let {
            listener.onZoneClick(it)
        }
    }

    /**
     * Returning true consumes the tap, so the map skips its default marker handling. Tags that are
     * not a Zone or MarkerData return false and keep that default.
     */
    private fun handleMarkerClick(marker: Marker): Boolean {
        when (marker.tag) {
            is Zone -> {
                listener.onZoneClick(marker.tag as Zone)
            }
            is MarkerData -> {
                listener.onMarkerClick(marker.tag as MarkerData)
            }
            else -> return false
        }

        return true
    }

    /**
     * Polylines drawn by the last updatePolylines call, or null before the first call.
     */
    private var polylines: List<Polyline>? = null

    /**
     * Passes camera events through, updating the controller's state and emitting Unit for each
     * one.
     */
    class CameraEventFlow(
            private val flow: Flow<CameraEvent>,
            private val controller: MapController
    ) : Flow<Unit> {

        class CameraEventCollector(
                private val collector: FlowCollector<Unit>,
                private val controller: MapController
        ) : FlowCollector<CameraEvent> {

            // A gesture or developer animation marks the camera as moving; once it settles,
            // the new camera position is published and the flag is cleared.
            override suspend fun emit(value: CameraEvent) {

                when (value) {
                    is CameraMoveStartedEvent -> {
                        // A move started for any other reason leaves the flag alone, so the idle
                        // that follows publishes nothing.
                        when (value.reason) {
                            REASON_GESTURE, REASON_DEVELOPER_ANIMATION -> {
                                controller.followingState.value = true
                            }
                        }
                    }
                    is CameraIdleEvent -> {
                        // Example: a pan starts with the gesture reason and sets the flag; the
                        // idle then stores the target, zoom and visible bounds as MapInfo and
                        // clears the flag.
                        if (controller.followingState.value) {
                            controller.mapInfoState.value = MapInfo(PonyLocation(controller.map.cameraPosition.target),
                                    controller.map.cameraPosition.zoom, controller.map.projection.visibleRegion.latLngBounds)
                            controller.followingState.value = false
                        }
                    }
                    else -> {}
                }
                // Every event, including the ones ignored above, produces exactly one Unit for the
                // downstream collector.
                collector.emit(Unit)
            }
        }

        /**
         * Each collection wraps its own downstream collector, so two collectors would both write
         * the same shared state.
         */
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(CameraEventCollector(
                    collector,
                    controller
            ))
        }

    }

    /**
     * Maps each MapInfo to its location by wrapping the downstream collector.
     */
    class LocationFlow(private val flow: Flow<MapInfo>) : Flow<PonyLocation> {

        class LocationCollector(private val collector: FlowCollector<PonyLocation>) : FlowCollector<MapInfo> {
            override suspend fun emit(value: MapInfo) {
                collector.emit(value.location)
            }
        }

        override suspend fun collect(collector: FlowCollector<PonyLocation>) {
            flow.collect(LocationCollector(collector))
        }

    }
}
