/*
 * Runs the screen shown during an active ride: it inflates the layout, fills three Compose areas
 * with the ride menu, tutorial and info views, and shows a loading dialog until the wallet flow
 * first emits. Once Google Maps reports ready, it also shows zones, the user's location and the
 * ridden vehicle on the map. Pause and resume share a pending action: for a "bicycle" the
 * Bluetooth permission and enable steps must finish before onResult runs it, while other vehicle
 * types go to onResult at once. Ending a ride asks the view model for a TripEndFlow, then either
 * opens the end-ride instruction screen or shows a dialog. Rx subscriptions are added on each
 * onStart and cleared on onStop, while coroutines run in lifecycleScope.
 */
package co.lorletix.mercury.ui.riding

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import ui.ControllerActivity
import ble.BleError
import co.lorletix.mercury.R
import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.entities.MarkerData
import co.lorletix.mercury.entities.Position
import co.lorletix.mercury.ui.endride.EndRideInstructionActivity
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import app.binding.RidingBinding
import app.ui.dialog.GenericDialog
import app.ui.dialog.LoadingDialog
import errors.ErrorMapper.map as apiErrorOf
import app.extensions.cancelJob
import app.extensions.collectIn
import app.extensions.logErrors as doOnError
import app.extensions.hide as hideView
import app.extensions.retryWithBackoff as retryWithDelay
import app.extensions.show as showView
import app.extensions.emitWithTimeout as timeoutAfter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.Observables
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asObservable
import app.map.MapController
import app.map.PermissionRequester
import app.map.VehicleMapPresenter
import maps.MapController as AppMap
import kotlinx.coroutines.reactive.asFlow
import app.services.BluetoothEnabler
import app.services.PermissionHelper
import ridingstate.RideItem
import ui.theme.PonyTheme as AppTheme
import timber.log.Timber
import app.api.model.TripEndFlow
import app.zone.Zone
import app.selvara.RideViewModel
import javax.inject.Inject

/**
 * The activity is its own listener for map, marker, zone, permission and Bluetooth-enable
 * callbacks, so each result arrives back here as a method call.
 */
class RidingActivity : ControllerActivity(), OnMapReadyCallback, MapController.MapListener,
    VehicleMapPresenter.VehicleMapListener, BluetoothEnabler.BluetoothResultListener,
    PermissionHelper.PermissionListener {

    /**
     * Null until onMapReady wraps the GoogleMap; before then setLocationEnabled and updateCamera
     * do nothing, and observeLocation waits through filterNotNull.
     */
    private val mapState = MutableStateFlow<AppMap?>(null)
    private lateinit var permissionsRequester: PermissionRequester
    private lateinit var binding: RidingBinding
    /**
     * Built on first use without locking, so it must only be reached from the main thread;
     * onMapReady and onZoneClick both reach it there.
     */
    private val zoneController by lazy(LazyThreadSafetyMode.NONE) {
        VehicleMapPresenterProvider(this, null, null)()
    }

    private val disposables = CompositeDisposable()
    /**
     * Zoom reused by camera moves that pass no zoom, starting at 17.
     */
    private var zoomLevel = 17f
    /**
     * Cleared by the first updateCamera call, which then leaves zoomLevel untouched.
     */
    private var useInitialZoom = true
    /**
     * Handle to the running wallet collection, cancelled before onError starts a new one and again
     * in onDestroy.
     */
    private var rideJob: Job? = null
    private var tripActive = false

    /**
     * Set by pauseTrip or resumeTrip and read once by onResult, which clears it; a later onResult
     * with nothing pending returns without acting.
     */
    private var pendingAction: String? = null

    @Inject
    lateinit var vm: RideViewModel

    /**
     * The default action opens the find-bikes screen, while the Bluetooth error paths pass a retry
     * that hides this view and asks again.
     */
    private fun showErrorView(
        title: String? = null,
        message: String? = null,
        actionText: String? = null,
        action: () -> Unit = { FindBikesActivity.start(this@RidingActivity) }
    ) {
        binding.activityRidingErrorView.setContent {
            ErrorView(
                title = title,
                message = message,
                action = actionText,
                actionClicked = action
            )
        }
        binding.activityRidingErrorView.showView()
    }

    /**
     * Does nothing before the map is ready, because mapState is still null.
     */
    private fun setLocationEnabled(enabled: Boolean) {
        mapState.value?.setMyLocationEnabled(enabled)
    }

    private fun setupContent() {
        binding.let {
            it.activityRidingMenu.setContent {
                AppTheme {
                    RidingMenu(
                        onPause = ::pauseTrip,
                        onResume = ::resumeTrip,
                        onEndRide = ::endTrip
                    )
                }
            }
            it.activityRidingTuto.setContent {
                AppTheme {
                    TutorialView(vm)
                }
            }
            it.ridingInfoView.setContent {
                AppTheme {
                    RidingInfoView(vm)
                }
            }
        }
        // Must be assigned here, since onCreate runs before onStart, and observeLocation in
        // onStart reads it.
        permissionsRequester = PermissionRequester(this)
        // Back presses go to handleBack instead of the default handling, which would finish the
        // activity.
        onBackPressedDispatcher.addCallback(this) {
            handleBack()
        }
        // A missing extra counts as false, which picks the "restoring ride" message instead of
        // "unlocking".
        startRideRestore(intent.getBooleanExtra(EXTRA_FROM_UNLOCK, false))
    }

    private fun observeLocation() {
        // combineLatest emits only after both sources have produced a value, so location is
        // enabled once a map exists and a permission result has arrived; each later change to
        // either source applies the newest pair again.
        val steamFlow = Observables.combineLatest(
            mapState.filterNotNull().asObservable(),
            vm.requestLocationPermission(permissionsRequester)
        )
        disposables.add(
            steamFlow
                .subscribe({ (_, isPermissionOn) -> setLocationEnabled(isPermissionOn) }, { Timber.e(it) })
        )
    }

    /**
     * Example: a first call with zoom 12 moves to 12 but zoomLevel stays 17; a later call with 15
     * stores 15 and moves there.
     */
    private fun updateCamera(position: Position, zoom: Float = zoomLevel) {
        // The first camera move keeps the stored zoom level
        if (useInitialZoom.not()) {
            zoomLevel = zoom
        } else {
            useInitialZoom = false
        }

        mapState.value?.moveCamera(position.latLng, zoom)
    }

    fun handleBack() {
        // Do not allow the back button be pressed
    }

    /**
     * The dialog is dismissed on each wallet emission; distinctUntilChanged on isRiding means
     * emissions true, true, false call setLocationEnabled only twice, with true then false.
     */
    private fun startRideRestore(isFromUnlock: Boolean = false) {
        progressDialog.setMessage(if (isFromUnlock) R.string.unlocking else R.string.riding_restoring_ride).show()
        rideJob = lifecycleScope.launch {
            vm.walletFlow()
                .onEach {
                    progressDialog.dismiss()
                }
                .map { it.isRiding }
                .distinctUntilChanged()
                .onEach {
                    setLocationEnabled(it)
                }
                .collectIn(this)
        }
    }

    /**
     * Ends either the one selected trip or, if none is selected, every trip the view model lists,
     * and routes on the returned TripEndFlow.
     */
    private fun endTrip() {
        progressDialog.setMessage(R.string.locking).show()
        val tripId = vm.getSelectedTripState()?.trip?.trip_id
        // With a selected trip id the list holds only that id; otherwise tripIdList supplies all
        // ids.
        val tripIds = if (tripId == null) vm.tripIdList() else listOf(tripId)
        lifecycleScope.launch {
            // A thrown error becomes a failure here, so getOrNull gives null and it takes the same
            // branch as a null flow result.
            val result = runCatching {
                vm.getEndTripFlow()
            }
            when (result.getOrNull()) {
                // Marks the end-trip state as done and shows the mapped API message, or the
                // generic error when there is none.
                null -> {
                    vm.getEndTripState().update { true }
                    GenericDialog(this@RidingActivity).showError(null, 
                        result.exceptionOrNull()?.let(::apiErrorOf)?.message ?: getString(R.string.generic_error)
                    ).show()
                    progressDialog.dismiss()
                }
                // STRICT_PARKING, FORBIDDEN_PARKING and JAUGE_FAILED_STRICT only show a dialog,
                // while the other named cases open the instruction screen from the dialog's
                // callback.
                TripEndFlow.STRICT_PARKING -> {
                    GenericDialog(this@RidingActivity).showRidingOutOfZone {}
                        .setDismissCallback { progressDialog.dismiss() }
                        .show()
                }
                TripEndFlow.FORBIDDEN_PARKING -> {
                    GenericDialog(this@RidingActivity).showParkingOutInRedZone()
                        .setDismissCallback { progressDialog.dismiss() }
                        .show()
                }
                TripEndFlow.NOT_IN_PARKING_ZONE -> {
                    // With no pricing, the penalty shown is 0 in EUR.
                    GenericDialog(this@RidingActivity).showOutOfZoneCheck(Cash(vm.getRidingViewState().value.penaltiesPricing?.out_of_parking_zone ?: 0, "EUR")) {
                        EndRideInstructionActivity.start(
                            this@RidingActivity,
                            vm.getRidingViewState().value.vehicleType!!,
                            tripIds = tripIds
                        )
                    }
                        .setDismissCallback { progressDialog.dismiss() }
                        .show()
                }
                TripEndFlow.VELOPOLITAIN_SUCCESS -> {
                    GenericDialog(this@RidingActivity).showVelopolitainSuccess {
                        EndRideInstructionActivity.start(
                            this@RidingActivity,
                            vm.getRidingViewState().value.vehicleType!!,
                            tripIds = tripIds
                        )
                    }
                        .setDismissCallback { progressDialog.dismiss() }
                        .show()
                }
                TripEndFlow.VELOPOLITAIN_TRIP_TOO_LONG -> {
                    GenericDialog(this@RidingActivity).showVelopolitainTooLong {
                        EndRideInstructionActivity.start(
                            this@RidingActivity,
                            vm.getRidingViewState().value.vehicleType!!,
                            tripIds = tripIds
                        )
                    }
                        .setDismissCallback { progressDialog.dismiss() }
                        .show()
                }
                TripEndFlow.JAUGE_FAILED -> {
                    GenericDialog(this@RidingActivity).showJaugeWarning {
                        EndRideInstructionActivity.start(
                            this@RidingActivity,
                            vm.getRidingViewState().value.vehicleType!!,
                            tripIds = tripIds
                        )
                    }
                        .setDismissCallback { progressDialog.dismiss() }
                        .show()
                }
                TripEndFlow.JAUGE_FAILED_STRICT -> {
                    GenericDialog(this@RidingActivity).showJaugeStrictWarning()
                        .setDismissCallback { progressDialog.dismiss() }
                        .show()
                }
                else -> {
                    // Any value not listed above ends the trip without a dialog and opens the
                    // instruction screen straight away.
                    vm.getEndTripState().update { true }
                    EndRideInstructionActivity.start(
                        this@RidingActivity,
                        vm.getRidingViewState().value.vehicleType!!,
                        tripIds = tripIds
                    )
                }
            }
            // Runs after every branch; the dialog branches also dismiss the dialog when their
            // dialog closes.
            progressDialog.dismiss()
        }
    }

    /**
     * For vehicle types other than "bicycle", onResult(true) is called directly, so the pending
     * action runs with no Bluetooth step.
     */
    private fun pauseTrip() {
        progressDialog.show()

        pendingAction = ACTION_PAUSE_TRIP
        if(vm.getRidingViewState().value.vehicleType == "bicycle") {
            requestBluetoothPermission()
        }else{
            onResult(true)
        }
    }

    /**
     * From Android 12, BLUETOOTH_CONNECT must be granted first, with the answer going to
     * onPermissionResult; older versions go straight to the enable request, whose answer goes to
     * onResult.
     */
    private fun requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionHelper.requestPermissions(
                this,
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                this
            )
        } else {
            BluetoothEnabler.requestEnable(this, this)
        }
    }

    private fun resumeTrip() {
        progressDialog.show()

        pendingAction = ACTION_RESUME_TRIP
        if(vm.getRidingViewState().value.vehicleType == "bicycle") {
            requestBluetoothPermission()
        }else{
            onResult(true)
        }
    }

    /**
     * The default message is "locking"; startRideRestore and endTrip set their own message before
     * showing it.
     */
    private val progressDialog by lazy { LoadingDialog(this@RidingActivity, R.string.locking) }

    /**
     * After the base handling, the ride restore starts over with isFromUnlock false, so the dialog
     * shows the "restoring ride" message.
     */
    override fun onError(e: Throwable?) {
        super.onError(e)
        rideJob.cancelJob()
        startRideRestore()
    }

    /**
     * Passes the zone to the view model's toaster with its type and hands it to the map presenter.
     */
    override fun onZoneClick(zone: Zone) {
        vm.showToaster(zone.type, zone)
        zoneController.addZone(zone)
    }

    /**
     * false shows the authorize error with a retry; true runs the pending pause or resume.
     */
    override fun onResult(fromSettings: Boolean) {
        if(fromSettings.not()) {
            showErrorView(
                title = null,
                message = getString(R.string.error_ble_authorize_body),
                actionText = getString(R.string.error_ble_authorize_cta)
            ) {
                binding.activityRidingErrorView.hideView()
                requestBluetoothPermission()
            }
            return
        }
        val action = pendingAction ?: return
        pendingAction = null
        // filter and take(1) wait for the first true state, and the timeout allows 30000 ms, that
        // is 30 seconds.
        vm.updateTripState(
            action,
            if (action == ACTION_PAUSE_TRIP) vm::pauseTrip else vm::resumeTrip
        )
            .filter { it }
            .take(1)
            .timeoutAfter(30000L)
            .doOnError { Timber.e(it) }
            .catch { error ->
                progressDialog.dismiss()
                val apiError = apiErrorOf(error)
                // Errors other than a Bluetooth lock failure show the API message, falling back to
                // text chosen by the action.
                if (error !is BleError.LockFailed) {
                    GenericDialog(this@RidingActivity).showError(null, 
                        apiError?.message ?: getString(
                            if (action == ACTION_PAUSE_TRIP) R.string.pause_trip_pause_error
                            else R.string.pause_trip_resume_error
                        )
                    ) {
                        progressDialog.dismiss()
                    }.show()
                    return@catch
                }
                // A lock failure while pausing offers a button that calls pauseTrip again, which
                // repeats the Bluetooth step.
                if (action == ACTION_PAUSE_TRIP) {
                    GenericDialog(this@RidingActivity).showWithButtons(
                        getString(R.string.error_ble_lock_title),
                        getString(R.string.error_ble_lock_pause_trip_body),
                        getString(R.string.error_ble_lock_cta),
                        callback = { pauseTrip() }
                    ).show()
                    return@catch
                }
                // Bluetooth lock failed while resuming: resume through the backend instead
                progressDialog.show()
                tripActive = true
                // The fallback result is emitted downstream, so the onEach below dismisses the
                // dialog; the second catch covers errors thrown here.
                emit(vm.resumeWithoutBluetooth())
            }
            .onEach { progressDialog.dismiss() }
            .doOnError { Timber.e(it) }
            .catch { progressDialog.dismiss() }
            .launchIn(lifecycleScope)
    }

    override fun onMarkerClick(markerData: MarkerData) {
        // Selects the clicked marker's vehicle, then lets the view model recompute the out-of-zone
        // state for it.
        vm.setSelectedVehicle(markerData.vehicle)
        vm.setupRidingOutOfZone()
    }

    override fun onPermissionResult(
        permissions: Array<String>,
        isGranted: Boolean
    ) {
        // After the grant, the Bluetooth enable request follows, and its outcome arrives in
        // onResult.
        if (isGranted) {
            BluetoothEnabler.requestEnable(this, this)
        }else{
            showErrorView(
                title = null,
                message = getString(R.string.error_ble_authorize_body),
                actionText = getString(R.string.error_ble_authorize_cta)
            ) {
                binding.activityRidingErrorView.hideView()
                requestBluetoothPermission()
            }
        }
    }

    override fun onMapLoaded() {}

    override fun onMapClick(pos: LatLng) {
        // A single ride item keeps its vehicle selected; zero or several items clear the
        // selection.
        val tripsListState: List<RideItem> = vm.getRidingViewState().value.items
        if (tripsListState.size == 1) {
            vm.setSelectedVehicle(tripsListState.first().vehicle)
        } else {
            vm.setSelectedVehicle(null)
        }
        vm.setupRidingOutOfZone()
    }

    override fun onMapReady(map: GoogleMap) {
        // Setting the value here lets observeLocation's combineLatest emit and allows camera
        // moves.
        mapState.value = MapController(this, map, this)

        lifecycleScope.launch {
            vm
                .zoneFlow
                .retryWithDelay()
                .onEach { zones ->
                    zoneController.showZones(zones)
                }
                .collectIn(this)
            mapState.value!!.getLocationFlow().asFlow().launchIn(this)
            vm.getRidingViewState()
                .map { it.items }
                .distinctUntilChanged()
                .onEach { items ->
                    items.singleOrNull()?.position?.let { updateCamera(it) }
                }
                .collectIn(this)
        }
        // The map presenter draws zones but not vehicles, with fetchArea set.
        zoneController.attachMap(mapState.value!!, this@RidingActivity, showVehicles = false, fetchArea = true)
        // Applies the filter as given: "bicycle" false, "scooter" and "ebike" true.
        zoneController.setVehicleFilter(mapOf(
            "bicycle" to false,
            "scooter" to true,
            "ebike" to true
            ))
    }

    /**
     * Subscribes again on every start, because onStop clears the earlier subscriptions.
     */
    override fun onStart() {
        super.onStart()
        observeLocation()
    }

    override fun onStop() {
        // clear removes the subscriptions but keeps the container usable for the next onStart,
        // whereas dispose in onDestroy ends it for good.
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        rideJob.cancelJob()
        progressDialog.dismiss()
    }

    override fun onDetachedFromWindow() {
        // The view model session is released as the window detaches, before the base handling.
        vm.releaseSession()
        super.onDetachedFromWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Maps is initialized before the layout is inflated and before setupContent runs.
        MapsInitializer.initialize(this)
        binding = RidingBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupContent()
    }

    companion object {
        const val EXTRA_FROM_UNLOCK = "EXTRA_FROM_UNLOCK"
        /**
         * The action strings are passed to updateTripState and compared in onResult to pick the
         * call and the error text.
         */
        const val ACTION_RESUME_TRIP = "resume_trip"
        const val ACTION_PAUSE_TRIP= "pause_trip"

        /**
         * fromUnlock only selects the first loading message, "unlocking" or "restoring ride".
         */
        fun start(
            context: Context,
            fromUnlock: Boolean
        ) {
            val intent = Intent(context, RidingActivity::class.java)
            intent.putExtra(EXTRA_FROM_UNLOCK, fromUnlock)
            context.startActivity(intent)
        }
    }
}
