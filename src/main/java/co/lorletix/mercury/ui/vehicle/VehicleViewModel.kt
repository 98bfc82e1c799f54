/*
 * Drives a vehicle card on the map by turning UI events into intents and each intent into a flow
 * of new card states and one-off view effects such as navigations and dialogs. Selecting a vehicle
 * or a zone rewrites the card. Unlocking runs a chain of checks (login, identity verification,
 * payment authorization). Each step is a nested handleInput call whose emissions are forwarded
 * with emitAll, and the chain ends at the QR scanner, the auth screen or an onboarding screen.
 * Values from the stores are read once with first or firstOrNull. Every pass through handleInput
 * ends by loading config into the state while any config field is still missing.
 */
package co.lorletix.mercury.ui.vehicle

import android.app.Activity
import android.content.Intent
import co.lorletix.mercury.data.aap.model.AngelInfo
import co.lorletix.mercury.data.config.model.AssistanceRules
import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.data.pony.model.LockScooterRequestBody
import co.lorletix.mercury.data.user.model.IdVerificationModel
import co.lorletix.mercury.data.user.model.UserModel
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.data.vehicles.isPrivatisedBy
import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.entities.Position
import co.lorletix.mercury.ui.aap.fleet.MyFleetActivity
import co.lorletix.mercury.ui.auth.AuthActivity
import co.lorletix.mercury.ui.identity.IdentityCheckActivity
import co.lorletix.mercury.ui.pelvovo.PelvoVoActivity
import co.lorletix.mercury.ui.selvetia.ChoosePaymentMethodOnboardingActivity
import co.lorletix.mercury.ui.scanbike.ScanQrCodeActivity
import app.api.model.ReserveRequestBody
import app.mvi.StateMachine
import app.core2.ApiService
import app.account.UserGateway
import app.session.PaymentStore
import app.services.Analytics
import app.services.AnalyticsEvent
import app.services.SessionTracker
import app.format.distanceMeters
import app.zone.PointGeometry
import app.zone.Zone
import errors.ErrorMapper
import ride.RideApi
import config.ConfigInteractor
import payment.AuthorizationState
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/**
 * The initial state marks the user as signed in exactly when the user gateway reports a current
 * uid.
 */
class VehicleViewModel(
    private val ponyApi: RideApi,
    private val userGateway: UserGateway,
    private val configInteractor: ConfigInteractor,
    private val store: PaymentStore,
    private val coreApi: ApiService,
) : StateMachine<VehicleCardState, VehicleCardEvent, VehicleIntent>(
    VehicleCardState(
        isSignedIn = userGateway.getCurrentUid() != null
    )
) {

    /**
     * Ring and Reserve capture the selected vehicle's id when the event is mapped, so the id can
     * be null if no vehicle is selected; the handlers cope with that.
     */
    override fun mapInput(input: VehicleCardEvent): VehicleIntent {
        return when (input) {
            is VehicleCardEvent.RingBtClicked -> VehicleIntent.RingVehicle(state.selectedVehicle?.id)
            is VehicleCardEvent.UnlockBtClicked -> VehicleIntent.UnlockRequested(input.batteryLevel)
            is VehicleCardEvent.LeftBtClicked -> VehicleIntent.Reserve(state.selectedVehicle?.id, input.reservationIds)
            is VehicleCardEvent.RightBtClicked -> VehicleIntent.GroupRideOrMyFleet
            is VehicleCardEvent.Selected -> VehicleIntent.Selected(input.item, input.adoptedVehicles)
            is VehicleCardEvent.StartIdentityVerification -> VehicleIntent.StartIdentityVerification
            is VehicleCardEvent.GetConfig -> VehicleIntent.GetConfig
            is VehicleCardEvent.UserLoginStateChanged -> VehicleIntent.UpdateUserLoginState(input.isUserLoggedIn)
        }
    }

    /**
     * A flow can emit both VehicleCardState values and VehicleViewEffect values, hence Flow<Any>.
     * Nested handleInput calls each run their own trailing config load too.
     */
    override fun handleInput(event: VehicleIntent): Flow<Any> = flow {
        when (event) {
            is VehicleIntent.Reset -> {
                // Waits for the first login value. The ResetUserLogin effect goes out before the
                // reset state, and the reset state keeps only the fresh signed-in flag on top of
                // initialState.
                val isLoggedIn = store.isLoggedIn().first()
                emit(VehicleViewEffect.ResetUserLogin(isLoggedIn))
                emit(initialState.copy(isSignedIn = isLoggedIn))
            }
            is VehicleIntent.Selected -> when (event.item) {
                is Vehicle -> emitAll(
                    handleInput(VehicleIntent.VehicleSelected(event.item, event.adoptedVehicles))
                )

                is Zone -> emitAll(handleInput(VehicleIntent.ZoneSelected(event.item)))
                // A null selection clears the card through the Reset branch.
                null -> emitAll(handleInput(VehicleIntent.Reset))
            }

            is VehicleIntent.VehicleSelected -> {
                val vehicle = event.vehicle

                // Adopted vehicles get no distance. For others the distance is null when no user
                // position is available, because firstOrNull gives null on an empty flow.
                val distance: Double? = if (vehicle.isMyAdopted) {
                    null
                } else {
                    val userPosition: Position? = store.userPosition().firstOrNull()

                    userPosition?.let {
                        userPosition.distanceMeters(vehicle.location.asPosition())
                    }
                }

                // Setting selectedZone to null keeps a selected vehicle and a selected zone from
                // coexisting; the zone branch clears the vehicle the same way.
                val vehicleState = state.copy(
                    adoptedVehicles = event.adoptedVehicles,
                    selectedVehicle = vehicle,
                    selectedZone = null,
                    vehicleDistanceMeters = distance
                )
                emit(vehicleState)

                // The adopted check comes first. So an adopted vehicle only loads the balance, and
                // only a non-adopted one privatised by the current uid reaches PrivatisedVehicle,
                // which in turn just gets the trailing config load.
                if (vehicle.isMyAdopted) {
                    emitAll(handleInput(VehicleIntent.FetchAngelBalance))
                } else if (vehicle.isPrivatisedBy(userGateway.getCurrentUid())) {
                    emitAll(handleInput(VehicleIntent.PrivatisedVehicle(vehicle)))
                }
            }

            is VehicleIntent.ZoneSelected -> {
                emit(state.copy(selectedVehicle = null, selectedZone = event.zone))
            }

            is VehicleIntent.FetchAngelBalance -> {
                val user: UserModel? = store.user.first()
                // The currency falls back to "EUR" when there is no user or no currency.
                val currency = user?.currency ?: "EUR"

                // Any failure reading angel info, or a missing entry for the currency, yields 0.0.
                val balance = runCatching {
                    val info: AngelInfo? = store.angelInfo().first()
                    info?.balances?.get(currency) ?: 0.0
                }.getOrDefault(0.0)

                // toInt truncates, so a balance of 12.9 becomes Cash(12, currency).
                emit(state.copy(angelBalance = Cash(balance.toInt(), currency)))
            }

            is VehicleIntent.RingVehicle -> {
                // Without a vehicle id, return@flow ends the flow before the trailing config load.
                val vehicleId = event.vehicleId ?: return@flow

                emit(state.copy(isRinging = true))

                val startTime = System.currentTimeMillis()

                // Errors from the request are swallowed, so the ringing state is still cleared
                // afterwards.
                runCatching {
                    ponyApi.lockScooter(LockScooterRequestBody(vehicleId))
                }

                val endTime = System.currentTimeMillis()
                val elapsedTime = endTime - startTime

                // Keep the ringing state for at least three seconds
                val remainingTime = 3000 - elapsedTime
                // Example: a 1200 ms request gives a 1800 ms delay. A 3500 ms request gives -500,
                // and delay returns at once for a non-positive value.
                delay(remainingTime)

                // The state is read again after the wait, so changes made meanwhile are kept.
                emit(state.copy(isRinging = false))
            }


            is VehicleIntent.UnlockRequested -> {
                Analytics.logUnlockButtonClick()

                // Adopted vehicles open the fleet screen instead of the unlock chain.
                if (state.selectedVehicle?.isMyAdopted == true) {
                    emitAll(handleInput(VehicleIntent.OpenMyFleet(state.selectedVehicle?.id)))
                } else {
                    emitAll(handleInput(VehicleIntent.CheckSignedIn))
                }
            }

            is VehicleIntent.OpenMyFleet -> {
                emit(
                    VehicleViewEffect.Navigate {
                        // The Navigate lambda runs with whatever receiver the effect's consumer
                        // supplies; tab 1 is used for unlock, and tab 2 for the right button.
                        MyFleetActivity.start(this, tab = 1)
                    }
                )
            }

            is VehicleIntent.CheckSignedIn -> {
                val isLoggedIn = store.isLoggedIn().first()

                // A logged-out user is sent to sign in, and the unlock chain stops here.
                if (!isLoggedIn) {
                    emit(
                        VehicleViewEffect.Navigate {
                            AuthActivity.start(this)
                        }
                    )
                } else {
                    emitAll(handleInput(VehicleIntent.StartUnlock))
                }
            }

            is VehicleIntent.StartUnlock -> {
                Analytics.logUserLoggedInForUnlocking()
                // The flow source is labelled by whether a vehicle card is open.
                SessionTracker.track(
                    AnalyticsEvent.UnlockFlowStarted(
                        if (stateFlow.value.selectedVehicle == null) "Map view" else "Vehicle card view"
                    )
                )
                emitAll(handleInput(VehicleIntent.CheckIdentityVerification))
            }

            is VehicleIntent.CheckIdentityVerification -> {
                val verificationRequired = configInteractor.isIdVerificationEnabled()
                val user: UserModel? = store.user.first()
                val idVerification: IdVerificationModel? = user?.id_verification
                val succeeded: Boolean? = idVerification?.succeeded

                // Cases: verification off goes to payment. On with succeeded true also goes to
                // payment. On with false emits the failure effect. On with no result yet (null)
                // opens verification.
                if (verificationRequired && succeeded != true) {
                    if (succeeded == false) {
                        emit(VehicleViewEffect.IdVerificationFailed)
                    } else {
                        emitAll(handleInput(VehicleIntent.StartIdentityVerification))
                    }
                } else {
                    emitAll(handleInput(VehicleIntent.CheckPaymentState()))
                }
            }

            is VehicleIntent.StartIdentityVerification -> {
                emit(
                    VehicleViewEffect.Navigate {
                        // The receiver must be an Activity here, or the cast throws a
                        // ClassCastException.
                        val activity = this as Activity
                        val intent = Intent(activity, IdentityCheckActivity::class.java)
                        // Request code for the identity check result
                        activity.startActivityForResult(intent, 442)
                    }
                )
            }

            is VehicleIntent.CheckPaymentState -> {
                // Waits at most 10 seconds for the first payment state. A timeout gives null,
                // which is handled like having no payment method.
                val paymentState = withTimeoutOrNull(10000L) {
                    store.paymentState().first()
                }

                when (paymentState) {
                    // Any state not listed below falls to else and emits nothing.
                    null, is AuthorizationState.NoPaymentMethod -> emit(
                        VehicleViewEffect.Navigate {
                            ChoosePaymentMethodOnboardingActivity.start(this, "Unlock view")
                        }
                    )

                    is AuthorizationState.Blocked -> emit(VehicleViewEffect.Blocked)

                    is AuthorizationState.DepositRequired, is AuthorizationState.DepositPending -> emit(
                        VehicleViewEffect.Navigate {
                            PelvoVoActivity.start(this, redirectToScan = true)
                        }
                    )

                    is AuthorizationState.Failed -> emit(VehicleViewEffect.ShowErrorDialog(null, paymentState.reason))

                    is AuthorizationState.Authorized -> {
                        emit(
                            VehicleViewEffect.Navigate {
                                // isGroupRide is true only when reached from GroupRideOrMyFleet;
                                // the unlock chain builds CheckPaymentState with no arguments.
                                ScanQrCodeActivity.start(
                                    this,
                                    if (state.selectedVehicle == null) "Map view" else "Vehicle card view",
                                    event.isGroupRide
                                )
                            }
                        )
                        // Logged after the navigation effect is emitted.
                        Analytics.logScannerView()
                    }

                    else -> Unit
                }
            }

            is VehicleIntent.GroupRideOrMyFleet -> {
                // Adopted vehicles open the fleet on tab 2. Otherwise the payment checks run as a
                // group ride.
                if (state.selectedVehicle?.isMyAdopted == true) {
                    emit(
                        VehicleViewEffect.Navigate {
                            MyFleetActivity.start(this, tab = 2)
                        }
                    )
                } else {
                    emitAll(handleInput(VehicleIntent.CheckPaymentState(true)))
                }
            }

            is VehicleIntent.Reserve -> {
                // isReserving stays true for the whole request and is reset at the end whatever
                // the outcome.
                emit(state.copy(isReserving = true))

                runCatching {
                    val reservationIds = event.reservationIds
                    // Given reservation ids, every one is cancelled and no new reservation is
                    // made. Otherwise a reservation is created for the vehicle at the user's
                    // current position. With both null nothing is sent, but the selection is still
                    // cleared.
                    if (reservationIds != null) {
                        for (reservationId in reservationIds) {
                            coreApi.cancelReservation(reservationId)
                        }
                    } else if (event.vehicleId != null) {
                        // A missing uid throws here; runCatching turns that into the error dialog.
                        val uid = userGateway.getCurrentUid()!!
                        val userPosition = store.userPosition().first()

                        val userPositionGeometry: PointGeometry =
                            PointGeometry.of(userPosition)

                        coreApi.createReservation(
                            uid,
                            ReserveRequestBody(
                                userPositionGeometry,
                                event.vehicleId
                            ),
                        )
                    }

                    // The selection is cleared only when no call threw.
                    emit(state.copy(selectedVehicle = null))
                }.onFailure { error ->
                    val apiError = ErrorMapper.map(error)
                    // If the mapper returns null, the dialog is shown with a null title and
                    // message.
                    emit(VehicleViewEffect.ShowErrorDialog(apiError?.title, apiError?.message))
                }

                emit(state.copy(isReserving = false))
            }

            is VehicleIntent.GetConfig -> {
                // Empty config maps count as missing, so the trailing load below may emit a second
                // state.
                loadConfigState()?.let { emit(it) }
            }

            is VehicleIntent.UpdateUserLoginState -> {
                emit(state.copy(isSignedIn = event.isUserLoggedIn))
            }

            // Other intents, such as PrivatisedVehicle, only trigger the config refresh below
            else -> Unit
        }

        // Every handled intent ends by filling in config data that is still missing
        loadConfigState()?.let { emit(it) }
    }

    /**
     * Returns null when every config field is present and non-empty. Otherwise it returns the
     * current state with all config fields overwritten together from fresh store values.
     */
    private suspend fun loadConfigState(): VehicleCardState? {
        return if (state.vehicleModelText.isNullOrEmpty()
            || state.vehicleTypeText.isNullOrEmpty()
            || state.rangeByVehicleModel.isNullOrEmpty()
            || state.zoneText.isNullOrEmpty()
            || state.vehicleCutBatteryThreshold.isNullOrEmpty()
            || state.config == null
        ) {

            // Suspends until both the general and region config flows emit.
            val generalConfig: GeneralConfig = store.generalConfig().first()
            val regionConfig: RegionConfig = store.regionConfig().first()

            // The state is read after the config waits, so it includes emissions made in the
            // meantime.
            val currentState = state
            val zoneText = configInteractor.getZoneToasters()

            val generalConfigVehicleModels = generalConfig.vehicle_models_v2?.model_name

            // Missing sections become empty maps. Because isNullOrEmpty treats empty maps as
            // missing, such a config is reloaded on every later intent.
            val rangeMap: Map<String, Int> = generalConfig.range_by_vehicle_model ?: emptyMap()
            val displayMap = generalConfig.vehicle_models_v2?.display ?: emptyMap()
            // Only the "pony" entry of the model names feeds vehicleModelText.
            val modelMap = generalConfigVehicleModels?.get("pony") ?: emptyMap()

            val assistanceRules: AssistanceRules? = regionConfig.assistance_rules
            // Battery thresholds come from region config, not general config.
            val thresholds =
                assistanceRules?.disabling_assistance_vehicle_battery_threshold ?: emptyMap()

            return currentState.copy(
                zoneText = zoneText,
                vehicleTypeText = displayMap,
                vehicleModelText = modelMap,
                rangeByVehicleModel = rangeMap,
                vehicleCutBatteryThreshold = thresholds,
                config = generalConfig
            )
        } else {
            // Null tells the callers to emit nothing.
            null
        }
    }
}
