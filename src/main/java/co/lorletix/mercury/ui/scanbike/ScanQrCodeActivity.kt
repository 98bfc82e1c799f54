/*
 * Runs a full-screen camera scanner that turns a scanned or returned vehicle code into either an
 * unlock request or a slot in a group ride. Camera text goes into processScannedCode. That method
 * checks the code's format, the phone battery against a per-type minimum supplied by the view
 * model, and the group-ride state, then passes the lock id to UnlockViewModel. The Compose UI is
 * drawn from the view model's unlock state flow. The scanInProgress flag is shared by the scan
 * handler, activity results and a LaunchedEffect, and it keeps a second code from being handled
 * while one is in progress.
 */
package co.lorletix.mercury.ui.scanbike

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.extensions.containsAppKeyword
import app.extensions.extractId
import app.extensions.batteryLevel
import app.extensions.hasValidLength
import app.extensions.start
import app.prefs.AppPreferences
import app.services.Analytics
import app.services.AnalyticsEvent
import app.services.SessionTracker
import app.ui.components.Border as ButtonBorder
import app.ui.components.CameraComponent
import app.ui.components.PonyButton
import app.ui.components.ScanMode
import app.ui.dialog.GenericDialog
import app.unlock.ScanQrState
import app.unlock.UnlockViewModel
import co.lorletix.mercury.R
import co.lorletix.mercury.data.vehicles.getVehicleTypeFromId
import co.lorletix.mercury.ui.enterlockid.EnterLockIdActivity
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity
import co.lorletix.mercury.ui.warning.WarningLowBatteryActivity
import javax.inject.Inject
import ui.BaseComponentActivity
import ui.theme.PonyTheme
import ui.theme.accent as accentColor
import ui.theme.labelTextSize as compactTitleTextSize
import ui.theme.spacingSmall as gridItemPadding
import ui.theme.iconPadding
import ui.theme.iconSize
import ui.theme.iconTint
import ui.theme.screenPadding
import ui.theme.spacingMedium
import ui.theme.spacingSmall
import ui.theme.titleTextSize

class ScanQrCodeActivity : BaseComponentActivity() {

    /**
     * Guard against handling several codes at once: set when a code is accepted, cleared when
     * processing ends with nothing pending, when the group-full dialog is dismissed, on an
     * unmatched activity result, or copied from isLoading by the LaunchedEffect in onCreate.
     */
    private var scanInProgress = false
    /**
     * Supplies the battery thresholds, group-ride state and unlock calls; onCreate reads it
     * straight away, so it has to be injected before then.
     */
    @Inject
    lateinit var vm: UnlockViewModel

    @Inject
    lateinit var analyticsTracker: AppPreferences

    /**
     * Minimum phone battery percentage for each vehicle type, replaced whole each time vm.state
     * emits; until the first emission the map is empty, and a missing type falls back to 0, so
     * every vehicle passes the battery check.
     */
    private var minBatteryByType = mapOf<String, Float>()

    /**
     * Validates a code, checks the battery, then takes one of three routes: adding the id to a
     * group ride, showing the group-full dialog, or unlocking a single vehicle; isGroupRideEnabled
     * comes from the UI state or is forced to true by onActivityResult.
     */
    private fun processScannedCode(scannedText: String, isGroupRideEnabled: Boolean) {
        if (scanInProgress) return
        // Text must carry the app keyword or pass the length check; anything else returns before
        // the guard is set, so the camera can keep reporting new frames.
        if (!(scannedText.containsAppKeyword() || scannedText.hasValidLength())) return

        // Set before any branch, so a second callback that arrives while a dialog, screen or
        // unlock is pending returns at the first check.
        scanInProgress = true

        // Only text with the keyword goes through extractId; a bare code that passed the length
        // check is used as it is, and both are then trimmed.
        val code = if (scannedText.containsAppKeyword()) scannedText.extractId() else scannedText
        val lockId = code.trim()
        // The vehicle type derived from the id selects the battery threshold below and is also
        // what handleVehicleType receives.
        val pinType = getVehicleTypeFromId(lockId)

        if (lockId.isNotBlank()) {
            // Scaling by 100 means the level is read as a fraction: 0.15 becomes 15, which is
            // below a threshold of 20 for this type and opens the low-battery warning.
            val batteryLevel = batteryLevel() * 100
            val minBatteryRequired = minBatteryByType[pinType] ?: 0f

            if (batteryLevel < minBatteryRequired) {
                start<WarningLowBatteryActivity>()
                // Releasing the guard lets the user scan again after returning from the warning.
                scanInProgress = false
                return
            }
            when {
                // Group mode is tested first; only when it is off does the code reach the
                // single-vehicle unlock in the else branch.
                isGroupRideEnabled && vm.canAddRider() -> {
                    // Usuario puede agregar más bicicletas al modo grupo
                    Analytics.logScannedQrCode(lockId)
                    // The guard is not cleared here; it changes only when the loading state next
                    // changes, through the LaunchedEffect in onCreate, or on an unmatched activity
                    // result.
                    vm.onQrScanned(lockId)
                    return
                }
                isGroupRideEnabled && !vm.canAddRider() -> {
                    // Usuario ya alcanzó la cantidad máxima de bicicletas en el grupo
                    Analytics.logScannedQrCode(lockId)
                    // The guard is released only when this dialog is dismissed, so the camera
                    // ignores codes while it is on screen.
                    GenericDialog(this)
                        .showGroupRideInfo()
                        .setDismissCallback { scanInProgress = false }
                        .show()
                    return
                }
                else -> {
                    Analytics.logScannedQrCode(lockId)

                    if (vm.isVehicleSupported(lockId)) {
                        handleVehicleType(pinType)
                        return
                    }

                    // The single id is wrapped in a one-element list, the same call the group
                    // unlock button makes with every selected id.
                    vm.unlockAndFinish(listOf(lockId), this)
                    return
                }
            }
        }
        // Reached only when the trimmed id is blank, for example text that extracts to spaces
        // only; the guard is released so scanning continues.
        scanInProgress = false
    }

    private fun handleVehicleType(vehicleType: String) {
    }

    /**
     * Request code 1 with success closes this screen; code 100 with success feeds the returned id
     * through processScannedCode as if it had been scanned; any other pair, including
     * cancellations, releases the scan guard.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == 1 && resultCode == RESULT_OK -> {
                finish()
            }

            requestCode == 100 && resultCode == RESULT_OK -> {
                // A missing extra becomes an empty string, which then faces the same format checks
                // as camera text.
                val vehicleId = data?.getStringExtra("EXTRA_RESULT_VEHICLE_ID") ?: ""
                // Group mode is passed as true whatever the UI state, so this id is either added
                // to the group or triggers the group-full dialog and never takes the single-unlock
                // route.
                processScannedCode(vehicleId, true)
            }

            else -> {
                scanInProgress = false
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = this

        // With this activity as lifecycle owner, each emitted map replaces the battery thresholds
        // used by processScannedCode.
        vm.state.observe(activity) {
            minBatteryByType = it
        }


        val isGroupRideRequest = intent.getBooleanExtra("EXTRA_GROUP_RIDE_MODE", false)
        // Group ride mode holds only when it is requested and the entry point is exactly "Riding
        // View"; a request from any other entry point leaves it false, though setBlocked below
        // still runs.
        val isGroupRideMode = isGroupRideRequest && intent.getStringExtra("EXTRA_ENTRY_POINT") == "Riding View"

        if (isGroupRideRequest) {
            // Runs whenever the intent asks for group mode, whatever the entry point; the
            // group-ride dialog further down calls the same method.
            vm.setBlocked()
        }

        // A missing entry point is tracked as an empty string.
        val source = intent.getStringExtra("EXTRA_ENTRY_POINT") ?: ""
        SessionTracker.track(AnalyticsEvent.ScanningView(entryPoint = source))

        setContent {
            PonyTheme {
                // A default ScanQrState stands in until the flow emits; every read below uses this
                // snapshot, which recomposition refreshes.
                val uiState by vm.getUnlockStateFlow().collectAsState(initial = ScanQrState())

                Box(modifier = Modifier.fillMaxSize()) {
                    // Codes are dropped while loading, on top of the scanInProgress check inside
                    // processScannedCode.
                    CameraComponent(
                        modifier = Modifier.fillMaxSize(),
                        mode = ScanMode.SCAN,
                        onScanned = {
                            if (!uiState.isLoading) processScannedCode(it, uiState.isGroupRideEnabled)
                        }
                    )

                    // Close button
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .clickable { activity.finish() }
                            .size(iconSize)
                            .aspectRatio(1f)
                            .padding(iconPadding),
                        tint = accentColor
                    )

                    // The header shows a lock icon and a title, then either the imprint hint or,
                    // in group mode, a subtitle and the slot grid; the imprint hint wins when both
                    // apply.
                    Column(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(start = screenPadding, top = screenPadding, end = screenPadding),
                        verticalArrangement = Arrangement.spacedBy(spacingSmall),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Lock,
                            contentDescription = null,
                            modifier = Modifier
                                .background(Color.White, CircleShape)
                                .size(32.dp)
                                .aspectRatio(1f)
                                .padding(spacingSmall),
                            tint = iconTint
                        )

                        // The large title size applies only when neither group mode nor the
                        // imprint hint is on; either one switches to the compact label size.
                        Text(
                            text = stringResource(
                                if (uiState.isGroupRideEnabled) R.string.group_ride else R.string.scan_qr_instruction
                            ),
                            color = Color.White,
                            fontSize = if (!uiState.isGroupRideEnabled && !uiState.showImprintText) titleTextSize else compactTitleTextSize,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )

                        if (uiState.showImprintText) {
                            Text(
                                text = stringResource(R.string.scan_qr_imprint_text),
                                color = Color.White,
                                textAlign = TextAlign.Center
                            )
                        } else if (uiState.isGroupRideEnabled) {
                            Text(
                                text = stringResource(R.string.group_ride_scan_subtitle, uiState.groupRideMaxVehicle),
                                color = Color.White,
                                textAlign = TextAlign.Center
                            )

                            // One slot for each vehicle the group allows, two slots per row, with
                            // scrolling turned off.
                            LazyVerticalGrid(
                                columns = GridCells.Fixed(2),
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center,
                                userScrollEnabled = false
                            ) {
                                // With groupRideMaxVehicle = 3, shouldSpan is true and index 2
                                // spans both columns, giving rows of 2 and 1; with 4, every slot
                                // spans a single column.
                                val totalItems = uiState.groupRideMaxVehicle
                                // An odd last item takes the whole row
                                val shouldSpan = totalItems % 2 != 0

                                items(
                                    count = totalItems,
                                    span = {
                                        if (it == uiState.groupRideMaxVehicle - 1 && shouldSpan) GridItemSpan(2)
                                        else GridItemSpan(1)
                                    }
                                ) { index ->
                                    val isLastItem = index == uiState.groupRideMaxVehicle - 1
                                    // Slots past the scanned list are empty: with 2 ids scanned
                                    // out of 3, index 2 becomes null to false.
                                    val (lockId, isSelected) = if (index < uiState.groupScan.size) {
                                        uiState.groupScan[index]
                                    } else {
                                        null to false
                                    }
                                    // The click lambda is remembered, so each recomposition of
                                    // this slot passes the same instance.
                                    val onItemClick = remember<(String) -> Unit> {
                                        { vm.onGroupScanItemClick(it) }
                                    }

                                    // The spanning last slot is centred at half the row width by
                                    // the 1:2:1 weights of the spacers and item.
                                    if (isLastItem && shouldSpan) {
                                        Row {
                                            Spacer(modifier = Modifier.weight(1f))
                                            // A slot that holds an unselected id gets no click
                                            // handler; empty slots and selected ones forward
                                            // clicks to vm.onGroupScanItemClick.
                                            GroupScanItem(
                                                modifier = Modifier
                                                    .weight(2f)
                                                    .padding(vertical = gridItemPadding),
                                                lockId = lockId,
                                                onClick = if (lockId != null && !isSelected) null else onItemClick
                                            )
                                            Spacer(modifier = Modifier.weight(1f))
                                        }
                                    } else {
                                        // Follows the same click rule as the spanning slot, with
                                        // padding on all sides instead of vertical only.
                                        GroupScanItem(
                                            modifier = Modifier.padding(gridItemPadding),
                                            lockId = lockId,
                                            onClick = if (lockId != null && !isSelected) null else onItemClick
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // The bottom bar always shows manual entry, next to either the group action
                    // button or, when group rides are available but not enabled, the group-ride
                    // offer.
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(start = screenPadding, end = screenPadding, bottom = screenPadding),
                        horizontalArrangement = Arrangement.spacedBy(spacingMedium)
                    ) {
                        // Opens manual entry with the current group flag and shows the view
                        // model's loading state.
                        PonyButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.enter_bike_id),
                            textStyle = MaterialTheme.typography.labelLarge,
                            contentColor = Color.White,
                            backgroundColor = Color.Transparent,
                            border = ButtonBorder(1.dp, Color.White),
                            icon = null,
                            isLoading = uiState.isLoading,
                            contentPadding = PaddingValues(horizontal = spacingMedium, vertical = spacingSmall),
                            onClick = {
                                EnterLockIdActivity.start(activity, uiState.isGroupRideEnabled)
                            }
                        )

                        if (uiState.isGroupRideEnabled) {
                            // From the riding view in group mode this button reads validate once
                            // any slot is selected and cancel otherwise, and it stays enabled;
                            // from elsewhere it reads unlock and is enabled only while some slot
                            // is selected.
                            PonyButton(
                                modifier = Modifier.weight(1f),
                                text = stringResource(
                                    if (isGroupRideMode) {
                                        if (uiState.groupScan.any { it.second }) R.string.camera_validate
                                        else R.string.generic_cancel
                                    } else {
                                        R.string.group_ride_unlock
                                    }
                                ),
                                textStyle = MaterialTheme.typography.labelLarge,
                                contentColor = Color.White,
                                backgroundColor = accentColor,
                                enabled = isGroupRideMode || uiState.groupScan.any { it.second },
                                icon = null,
                                isLoading = uiState.isLoading,
                                contentPadding = PaddingValues(horizontal = spacingMedium, vertical = spacingSmall),
                                onClick = {
                                    if (isGroupRideMode && uiState.groupScan.none { it.second }) {
                                        // With nothing selected in riding-view group mode, the
                                        // button acts as cancel and just closes the screen.
                                        activity.finish()
                                    } else {
                                        // Only the ids of selected slots are unlocked, in their
                                        // list order.
                                        vm.unlockAndFinish(
                                            uiState.groupScan.filter { it.second }.map { it.first },
                                            activity
                                        )
                                    }
                                }
                            )
                        } else if (uiState.isGroupRideAvailable) {
                            // Offers group rides; confirming the dialog checks the balance before
                            // anything else happens.
                            PonyButton(
                                modifier = Modifier.weight(1f),
                                text = stringResource(R.string.group_ride),
                                textStyle = MaterialTheme.typography.labelLarge,
                                contentColor = Color.White,
                                backgroundColor = Color.Transparent,
                                border = ButtonBorder(1.dp, Color.White),
                                icon = null,
                                contentPadding = PaddingValues(horizontal = spacingMedium, vertical = spacingSmall),
                                onClick = {
                                    GenericDialog(activity)
                                        .showGroupRide {
                                            // The pair gives whether the balance meets the
                                            // minimum, and the minimum itself, which is formatted
                                            // into the top-up message when it does not.
                                            val (hasMinBalance, minBalance) = uiState.groupRideBalanceStatus
                                            if (hasMinBalance) {
                                                // A sufficient balance leads to the same setBlocked
                                                // call that a group-mode intent triggers in
                                                // onCreate.
                                                vm.setBlocked()
                                            } else {
                                                GenericDialog(activity)
                                                    .showTopUp(activity.getString(R.string.group_ride_modal_min_balance, minBalance)) {
                                                        // The top-up action opens ObmeTixActivity with its
                                                        // flag set to true.
                                                        ObmeTixActivity.start(activity, true)
                                                    }
                                                    .show()
                                            }
                                        }
                                        .show()
                                }
                            )
                        }
                    }
                }

                // Runs each time the error value changes; an empty message is replaced by the
                // generic error text.
                LaunchedEffect(uiState.error) {
                    uiState.error?.let {
                        val error = if (it.isEmpty()) activity.getString(R.string.generic_error) else it
                        GenericDialog(activity).showError(body = error).show()
                        // Clearing the error resets the key, so the same message can trigger the
                        // dialog again if it comes back later.
                        vm.clearError()
                    }
                }

                // Keeps the scan lock in sync with the loading state
                LaunchedEffect(uiState.isLoading) {
                    // The guard copies every change of isLoading, so starting a load blocks
                    // scanning and finishing one re-enables it, including after group additions
                    // that leave the guard set.
                    scanInProgress = uiState.isLoading
                }
            }
        }

    }

    companion object {
        /**
         * Puts the entry point and group flag under the extra keys onCreate reads; the flag alone
         * sets isGroupRideMode only when the entry point is "Riding View".
         */
        fun start(context: Context, entryPoint: String, isGroupRideMode: Boolean) {
            val intent = Intent(context, ScanQrCodeActivity::class.java)
            intent.putExtra("EXTRA_ENTRY_POINT", entryPoint)
            intent.putExtra("EXTRA_GROUP_RIDE_MODE", isGroupRideMode)
            context.startActivity(intent)
        }
    }
}
