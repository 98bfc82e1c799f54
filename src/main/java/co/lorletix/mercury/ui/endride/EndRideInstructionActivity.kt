package co.lorletix.mercury.ui.endride

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import ui.BaseActivity
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.camera.CameraFragment
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.parking.ParkingActivity
import app.binding.ActivityEndRideInstructionBinding
import app.ui.dialog.GenericDialog
import app.ui.dialog.LoadingDialog
import errors.ErrorMapper
import co.lorletix.mercury.ui.endride.ErrorContent
import app.extensions.cancelJob
import app.extensions.collectIn
import app.extensions.hide as hideView
import app.extensions.show as showView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.TimeoutCancellationException
import app.lock.EndRideViewState
import app.lock.LockViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import errors.PaymentErrors
import app.services.AnalyticsEvent
import app.services.BluetoothEnabler
import app.services.PermissionHelper
import app.services.SessionTracker
import app.format.openCrispChat
import ui.theme.PonyTheme as AppTheme

class EndRideInstructionActivity : BaseActivity(), CameraFragment.CameraCallbacks, BluetoothEnabler.BluetoothResultListener, PermissionHelper.PermissionListener {

    companion object {
        private const val EXTRA_VEHICLE_TYPE = "EXTRA_VEHICLE_TYPE"
        private const val EXTRA_IS_PAUSE = "EXTRA_IS_PAUSE"
        private const val EXTRA_TRIP_IDS = "EXTRA_TRIP_IDS"

        fun start(activity: Activity, vehicleType: String, isPause: Boolean = false, tripIds: List<String>) {
            val intent = Intent(activity, EndRideInstructionActivity::class.java).apply {
                putExtra(EXTRA_VEHICLE_TYPE, vehicleType)
                putExtra(EXTRA_IS_PAUSE, isPause)
                // Wrapped in an ArrayList so getStringArrayListExtra can read it back in setup.
                putExtra(EXTRA_TRIP_IDS, ArrayList(tripIds))
            }
            activity.startActivity(intent)
        }
    }

    val viewModel by viewModel<LockViewModel>()
    private var vehicleType: String? = null
    private var isPause: Boolean = false
    private var tripIds: List<String> = emptyList()
    private var photoUri: Uri? = null
    private var ongoingJob: Job? = null

    private lateinit var binding: ActivityEndRideInstructionBinding

    private val lockingDialog by lazy { LoadingDialog(this, R.string.locking) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEndRideInstructionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setup()
    }

    override fun onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        lockingDialog.dismiss()
        super.onDestroy()
    }

    override fun onClose() {
        // Closing the camera without a photo restarts the timeout, since onPictureCaptured
        // cancelled it.
        observeTripEnd()
    }

    override fun onPictureCaptured(photo: Uri?) {
        // Stops the timeout ticker so it cannot close the screen while the photo is being
        // submitted.
        ongoingJob.cancelJob()
        photoUri = photo
        // Bicycles need Bluetooth access before the trip can be ended
        if (vehicleType == "bicycle") {
            requestBluetoothPermission()
        } else {
            endTrip(photo ?: Uri.EMPTY, tripIdList = tripIds)
        }
    }

    override fun onResult(success: Boolean) {
        if (success) {
            // shouldLock is true only on this Bluetooth path. A missing photo falls back to
            // Uri.EMPTY.
            endTrip(photoUri ?: Uri.EMPTY, true, tripIds)
        } else {
            showError(
                message = getString(R.string.error_ble_authorize_body),
                ctaText = getString(R.string.error_ble_authorize_cta),
                onCta = {
                    binding.errorView.hideView()
                    requestBluetoothPermission()
                }
            )
        }
    }

    override fun onPermissionResult(permissions: Array<String>, retry: Boolean) {
        if (retry) {
            // With retry set, the flow moves on to the enable request. Otherwise the error view
            // offers to ask again.
            BluetoothEnabler.requestEnable(this, this)
        } else {
            showError(
                message = getString(R.string.error_ble_authorize_body),
                ctaText = getString(R.string.error_ble_authorize_cta),
                onCta = {
                    binding.errorView.hideView()
                    requestBluetoothPermission()
                }
            )
        }
    }

    private fun requestBluetoothPermission() {
        // From Android 12, BLUETOOTH_CONNECT is a runtime permission and must be granted before
        // enabling the adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionHelper.requestPermissions(this, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), this)
        } else {
            BluetoothEnabler.requestEnable(this, this)
        }
    }

    private fun setup() {
        binding.instructionParkText.setOnClickListener {
            ParkingActivity.start(this, intent.getStringExtra(EXTRA_VEHICLE_TYPE))
        }
        // A missing extra leaves this null, which takes the non-bicycle path in onPictureCaptured.
        vehicleType = intent.getStringExtra(EXTRA_VEHICLE_TYPE)
        isPause = intent.getBooleanExtra(EXTRA_IS_PAUSE, false)
        // A missing extra gives an empty list rather than null.
        tripIds = intent.getStringArrayListExtra(EXTRA_TRIP_IDS).orEmpty()

        viewModel.uiState
            .onEach { render(it) }
            .launchIn(lifecycleScope)

        observeTripEnd()
    }

    private fun render(state: EndRideViewState) {
        if (state.loading) {
            lockingDialog.show()
            SessionTracker.track(AnalyticsEvent.LockingLoaderView)
        } else {
            lockingDialog.hide()
        }

        state.error?.let { error ->
            val apiError = ErrorMapper.map(error)
            val dialog = when (error) {
                is PaymentErrors.BleLockFailure, is TimeoutCancellationException ->
                    GenericDialog(this).showWithButtons(getString(R.string.error_ble_lock_title),
                            getString(if (isPause) R.string.error_ble_lock_pause_trip_body else R.string.error_ble_lock_body),
                            getString(R.string.error_ble_lock_cta), callback = {
                        openCrispChat(this)
                    })
                else -> {
                    // The API message is preferred. The fallback text depends on whether this is a
                    // pause.
                    val message = apiError?.message ?: getString(if (isPause) R.string.pause_trip_pause_error else R.string.error_uploading)
                    GenericDialog(this).showErrorWithHelp(message) {
                        openCrispChat(this)
                    }
                }
            }
            // Clears the error when the dialog closes, so the next state emission does not show it
            // again.
            dialog.setOnDismissListener { viewModel.clearError() }
            dialog.show()
        }

        if (state.end) {
            // The activity closes once the view model reports the ride ended.
            finish()
        }
    }

    private fun showError(
        title: String? = null,
        message: String? = null,
        ctaText: String? = null,
        onCta: () -> Unit = {
            FindBikesActivity.start(this)
        }
    ) {
        binding.errorView.setContent {
            AppTheme {
                ErrorContent(
                    modifier = Modifier.fillMaxSize(),
                    title = title ?: stringResource(R.string.oh_no),
                    message = message ?: stringResource(R.string.generic_error),
                    ctaText = ctaText ?: stringResource(R.string.generic_retry),
                    onCta = { onCta() },
                    helpText = stringResource(R.string.help),
                    onHelp = {
                        openCrispChat(this)
                        finish()
                    },
                    cancelText = stringResource(R.string.generic_cancel),
                    onCancel = { finish() }
                )
            }
        }
        binding.errorView.showView()
    }

    private fun observeTripEnd() {
        // Cancels any earlier collector first, so only one ticker runs and the timeout fires once.
        ongoingJob.cancelJob()
        viewModel.tickerFlow
            .onEach {
                SessionTracker.track(
                    when (isPause) {
                        true -> AnalyticsEvent.TimeoutModalPause
                        else -> AnalyticsEvent.TimeoutModalEndTrip
                    }
                )
                // Any ticker emission is treated as a timeout: it is tracked as pause or end and
                // the screen closes.
                finish()
            }
            .collectIn(lifecycleScope)
            .also { ongoingJob = it }
    }

    private fun endTrip(photoUri: Uri, shouldLock: Boolean = false, tripIdList: List<String>) {
        if (isPause) {
            // Pausing uses only the first trip id, and passes null when the list is empty.
            viewModel.pauseVehicle(photoUri, shouldLock, tripIdList.firstOrNull())
        } else {
            viewModel.lockVehicle(photoUri, shouldLock, tripIdList)
        }
    }
}
