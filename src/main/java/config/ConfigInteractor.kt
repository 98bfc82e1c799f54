package config

import co.lorletix.mercury.data.config.model.AssistanceRules
import co.lorletix.mercury.data.config.model.FeaturesConfig
import co.lorletix.mercury.data.config.model.ParkingConfig
import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.data.config.model.TitleBodyText
import co.lorletix.mercury.data.config.model.TypeZoneConfig
import co.lorletix.mercury.data.config.model.VehicleVisibilityInfo
import co.lorletix.mercury.data.config.model.ZoomInfo
import co.lorletix.mercury.data.ops.model.Part
import kotlinx.coroutines.flow.Flow

/**
 * Reads of the current region's, the client's and the general configuration.
 */
interface ConfigInteractor {

    /** The current region's configuration, at each change. */
    fun config(): Flow<RegionConfig>

    /** The current region's features. */
    fun features(): Flow<FeaturesConfig?>

    suspend fun getParkingRule(id: String): ParkingConfig

    suspend fun getPauseTripMaxMinutes(): Int

    suspend fun isForceTakePicture(type: String): Boolean

    fun observePauseTripEnabled(): Flow<Boolean>

    fun observeGroupRide(): Flow<Boolean>

    fun observeRiderToRiderReferral(): Flow<Boolean>

    fun observeJauge(): Flow<Boolean>

    fun observeVehicleVisibility(): Flow<VehicleVisibilityInfo?>

    fun observeZoomInfo(): Flow<Map<String, ZoomInfo>?>

    suspend fun getZoneToasters(): Map<String, TitleBodyText>

    fun observeZoneColors(colorParser: (String) -> Number): Flow<Map<String, Int>?>

    fun observeParking(): Flow<TypeZoneConfig.Parking>

    fun observeMinPhoneBattery(): Flow<Map<String, Any>?>

    suspend fun getParkingZoneRadiusDisplay(): Double

    suspend fun getGroupRideBalance(): Long

    /**
     * The parts of the vehicle model [key], from the general configuration.
     */
    suspend fun getParts(key: String): List<Part>

    suspend fun isIdVerificationEnabled(): Boolean

    suspend fun getIdVerificationTemplateId(): String

    /** Whether the current region sets assistance rules. */
    fun observeAssistanceEnabled(): Flow<Boolean>

    suspend fun getAssistanceLevel(): AssistanceRules?

    /** Whether the region's assistance rules name the vehicle model. */
    suspend fun isAssistanceAvailable(model: String): Boolean
}
