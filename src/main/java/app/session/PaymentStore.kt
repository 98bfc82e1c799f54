/*
 * Declares the session state as flows for the user, region, configuration, payment and device,
 * plus commands that change that state. observePosition is the only member with a body; every
 * other member comes from the implementing class.
 */
package app.session

import app.zone.Zone
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.aap.model.AngelInfo
import co.lorletix.mercury.data.config.model.ClientConfig
import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.data.user.model.UserModel
import co.lorletix.mercury.data.user.model.UserReservation
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.entities.Position
import payment.AuthorizationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/** The app's session state: the signed-in user, the region and its configuration, the device. */
interface PaymentStore {
    val zones: Flow<List<Zone>?>
    val sessionInfo: Flow<Any?>
    val areas: Flow<List<*>?>
    val user: Flow<UserModel?>
    val accountInfo: Flow<Any?>
    /**
     * Typed Any?, so it can carry values other than a Position; observePosition keeps only the
     * Position ones.
     */
    val currentPositionFlow: Flow<Any?>
    /** The device's positions, from the first fix on. */
    val position: Flow<Position>
    /**
     * Read at once rather than observed, unlike most members here, and may be null.
     */
    val currentDeviceId: String?
    val currentRegion: String?
    val clientConfigFlow: Flow<ClientConfig?>
    val sessionStatusFlow: Flow<Any?>
    val regionConfigFlow: Flow<RegionConfig?>
    val stripeAccountIdFlow: Flow<String?>
    val uid: Flow<String?>
    val generalConfigFlow: Flow<GeneralConfig?>
    /**
     * Nullable; UserRegionInteractor waits for the first non-null value here and takes it as the
     * region.
     */
    val regionFlow: Flow<String?>
    val stripePublicKeyFlow: Flow<String?>
    val regionStatusFlow: Flow<Any?>
    val readyFlow: Flow<Boolean>
    val accountStatusFlow: Flow<Any?>
    fun updateDeviceRegistered(value: Boolean)
    fun registerDevice()
    fun refreshGateway()
    fun resetLocation()
    fun toggleLock()
    fun clear()
    fun setLoading(loading: Boolean)
    fun markUserLoaded()
    fun markSessionReady()
    fun signInEvents(): Flow<Boolean>

    /** The device's positions, once there is one. */
    fun observePosition(): Flow<Position> = currentPositionFlow.filterIsInstance<Position>()
    /**
     * getConfig and generalConfig both emit a non-null GeneralConfig, while generalConfigFlow may
     * emit null.
     */
    fun getConfig(): Flow<GeneralConfig>
    fun angelInfo(): Flow<AngelInfo?>
    fun payments(): Flow<Map<String, AdoptedVehicleModel>>
    fun refresh()
    fun isLoggedIn(): Flow<Boolean>
    /**
     * Like position, this emits only non-null Positions.
     */
    fun userPosition(): Flow<Position>
    fun paymentState(): Flow<AuthorizationState>
    fun generalConfig(): Flow<GeneralConfig>
    /**
     * Non-null, unlike regionConfigFlow.
     */
    fun regionConfig(): Flow<RegionConfig>
    fun reservation(): Flow<UserReservation?>
    fun vehicles(): Flow<List<Vehicle>>
}
