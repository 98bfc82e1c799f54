/*
 * Exposes region, client and general configuration held by PaymentStore behind ConfigInteractor.
 * Every read goes through one of the store's three config flows with nulls filtered out. Suspend
 * getters therefore wait until a config has arrived and read only its first value, while observe
 * methods emit again for every new config. Several observers wrap the upstream in a private Flow
 * class whose collector maps each config to one value and forwards it, which behaves like a map
 * operator. Most absent sections resolve to defaults such as false, 0, empty collections or
 * default-built models instead of null.
 */
package app.region

import co.lorletix.mercury.data.config.model.FeaturesConfig
import config.ConfigInteractor
import app.session.PaymentStore
import co.lorletix.mercury.data.config.model.AssistanceRules
import co.lorletix.mercury.data.config.model.ClientConfig
import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.data.config.model.ParkingConfig
import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.data.config.model.TitleBodyText
import co.lorletix.mercury.data.config.model.TypeZoneConfig
import co.lorletix.mercury.data.config.model.VehicleVisibilityInfo
import co.lorletix.mercury.data.config.model.ZoomInfo
import co.lorletix.mercury.data.ops.model.Part
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Holds no state of its own; store is public so that the zoom info collector can reach the client
 * config through it.
 */
class ConfigRegionRepository(
    val store: PaymentStore,
) : ConfigInteractor {
    /**
     * Nulls are dropped, so a collector suspends until the store holds a region config and never
     * sees an unloaded one.
     */
    override fun config(): Flow<RegionConfig> = store.regionConfigFlow.filterNotNull()

    /**
     * Emits once per region config, and emits null when that config has no features section.
     */
    override fun features(): Flow<FeaturesConfig?> = config().map { it.features }

    /**
     * Suspends until a region config exists, then first() takes one value and cancels the
     * collection. An unknown id or absent parkingRules yields a default ParkingConfig instead of
     * failing.
     */
    override suspend fun getParkingRule(id: String): ParkingConfig = ParkingRuleFlow(store.regionConfigFlow.filterNotNull(), id).first()

    private class ParkingRuleFlow(
        private val upstream: Flow<RegionConfig>,
        private val id: String,
    ) : Flow<ParkingConfig> {
        // Each collect builds a fresh collector that wraps the downstream one, so concurrent
        // collectors share nothing.
        override suspend fun collect(collector: FlowCollector<ParkingConfig>) {
            upstream.collect(ParkingRuleCollector(collector, id))
        }

        private class ParkingRuleCollector(
            private val collector: FlowCollector<ParkingConfig>,
            private val id: String,
        ) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // With parkingRules {"a": X} and id "b", this emits ParkingConfig() rather than
                // null.
                collector.emit(value.parkingRules?.get(id) ?: ParkingConfig())
            }
        }
    }

    /**
     * Takes a snapshot of the current config; 0 is returned when features, pause_trip or
     * max_pause_in_min is absent.
     */
    override suspend fun getPauseTripMaxMinutes(): Int =
        store.regionConfigFlow.filterNotNull()
            .first()
            .features
            ?.pause_trip
            ?.max_pause_in_min ?: 0

    /**
     * A missing level or a type that is not a key in force_take_picture gives false.
     */
    override suspend fun isForceTakePicture(type: String): Boolean =
        store.regionConfigFlow.filterNotNull()
            .first()
            .features
            ?.pause_trip
            ?.force_take_picture
            ?.get(type) ?: false

    /**
     * Emits for each new region config, including repeats of the same value, because nothing
     * filters duplicates.
     */
    override fun observePauseTripEnabled(): Flow<Boolean> =
        store.regionConfigFlow.filterNotNull()
            .map { config ->
                config.features?.pause_trip?.enabled ?: false
            }

    override fun observeGroupRide(): Flow<Boolean> = GroupRideFlow(store.regionConfigFlow.filterNotNull())

    override fun observeRiderToRiderReferral(): Flow<Boolean> = RiderReferralFlow(store.regionConfigFlow.filterNotNull())

    private class RiderReferralFlow(
        private val upstream: Flow<RegionConfig>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(RiderReferralCollector(collector))
        }

        private class RiderReferralCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // Absent features or rider_to_rider_referral counts as disabled.
                val riderToRiderReferral = value.features?.rider_to_rider_referral
                val enabled = riderToRiderReferral?.enabled ?: false
                collector.emit(enabled)
            }
        }
    }

    override fun observeJauge(): Flow<Boolean> = JaugeFlow(store.regionConfigFlow.filterNotNull())

    /**
     * Counts as enabled whenever the assistance_rules section exists, whatever its contents.
     */
    override fun observeAssistanceEnabled(): Flow<Boolean> =
        store.regionConfigFlow.filterNotNull().map { it.assistance_rules != null }

    override suspend fun getAssistanceLevel(): AssistanceRules? =
        store.regionConfigFlow.filterNotNull().first().assistance_rules

    /**
     * Only the presence of the model key is checked, not its threshold value. With thresholds
     * {"m1": 20}, model "m1" gives true and "m2" gives false, as does a config without
     * assistance_rules.
     */
    override suspend fun isAssistanceAvailable(model: String): Boolean =
        getAssistanceLevel()?.disabling_assistance_vehicle_battery_threshold?.containsKey(model) == true

    private class JaugeFlow(
        private val upstream: Flow<RegionConfig>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(JaugeCollector(collector))
        }

        private class JaugeCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // Absent features or jauge emits false.
                val jauge = value.features?.jauge
                val enabled = jauge?.enabled ?: false
                collector.emit(enabled)
            }
        }
    }

    private class GroupRideFlow(
        private val upstream: Flow<RegionConfig>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(GroupRideCollector(collector))
        }

        private class GroupRideCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                val groupRide = value.features?.group_ride
                val enabled = groupRide?.enabled ?: false
                // An absent size becomes 0, so the check below fails. With enabled true and
                // max_group_size 1 this emits false; with size 2 it emits true.
                val maxGroupSize = groupRide?.max_group_size ?: 0
                // A group ride needs at least two riders
                val result = enabled && maxGroupSize > 1
                collector.emit(result)
            }
        }
    }

    /**
     * Reads the client config rather than the region config, so it updates only when the client
     * config changes.
     */
    override fun observeVehicleVisibility(): Flow<VehicleVisibilityInfo?> = VehicleVisibilityFlow(store.clientConfigFlow.filterNotNull())

    private class VehicleVisibilityFlow(
        private val upstream: Flow<ClientConfig>,
    ) : Flow<VehicleVisibilityInfo?> {
        override suspend fun collect(collector: FlowCollector<VehicleVisibilityInfo?>) {
            upstream.collect(VehicleVisibilityCollector(collector))
        }

        private class VehicleVisibilityCollector(
            private val collector: FlowCollector<VehicleVisibilityInfo?>,
        ) : FlowCollector<ClientConfig> {
            override suspend fun emit(value: ClientConfig) {
                // Copies three client fields into one value per config. The emitted value is never
                // null, even though the flow type allows null.
                val map =
                    VehicleVisibilityInfo(
                        maxMetersFromCenter = value.vehicle_max_visibility_distance_from_center,
                        maxMetersFromUser = value.vehicle_max_visibility_distance_from_position,
                        maxVehiclesFromCenter = value.vehicle_count_around_center,
                    )
                collector.emit(map)
            }
        }
    }

    /**
     * Passes the repository so that each collector can reach the store for the client config
     * fallback.
     */
    override fun observeZoomInfo(): Flow<Map<String, ZoomInfo>?> = ZoomInfoFlow(store.regionConfigFlow.filterNotNull(), this)

    private class ZoomInfoFlow(
        private val upstream: Flow<RegionConfig>,
        private val repository: ConfigRegionRepository,
    ) : Flow<Map<String, ZoomInfo>?> {
        override suspend fun collect(collector: FlowCollector<Map<String, ZoomInfo>?>) {
            upstream.collect(ZoomInfoCollector(collector, repository))
        }

        private class ZoomInfoCollector(
            private val collector: FlowCollector<Map<String, ZoomInfo>?>,
            private val repository: ConfigRegionRepository,
        ) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // Falls back to the client-wide zoom info when the region defines none
                val zoomInfo = value.zoom_info.takeIf { it.isNotEmpty() } ?: repository.store.clientConfigFlow.filterNotNull().first().zoom_info
                collector.emit(zoomInfo)
            }
        }
    }

    /**
     * Reads one snapshot of the region config and one of the general config.
     */
    override suspend fun getZoneToasters(): Map<String, TitleBodyText> {
        val config = store.regionConfigFlow.filterNotNull().first()
        val configZoneToasters: Map<String, TitleBodyText> = config.zone_toasters ?: emptyMap()

        val generalConfig = store.generalConfigFlow.filterNotNull().first()

        val generalZoneToasters = generalConfig.zone_toasters ?: emptyMap()
        // Map plus lets region entries replace general ones that have the same key. General {a:
        // G1, b: G2} plus region {b: R2} gives {a: G1, b: R2}.
        val result = generalZoneToasters + configZoneToasters
        val toasters = result.toMutableMap()

        // Runs only when that key exists after merging. The title is kept, and every body value
        // has the placeholder replaced with max_trip_length as text. For example, "Max
        // {max_trip_length} min" with 45 becomes "Max 45 min".
        toasters["velopolitain"]?.let {
            val modifiedBody = toasters["velopolitain"]?.body
                ?.mapValues { (_, value) ->
                    value.replace("{max_trip_length}", "${config.features?.velopolitain?.max_trip_length}")
                }
            toasters["velopolitain"] = TitleBodyText(toasters["velopolitain"]?.title, modifiedBody)
        }
        return toasters
    }

    /**
     * The caller supplies the colorParser, so this repository makes no assumption about the colour
     * string format.
     */
    override fun observeZoneColors(colorParser: (String) -> Number): Flow<Map<String, Int>?> = ZoneColorsFlow(store.generalConfigFlow.filterNotNull(), colorParser)

    override fun observeParking(): Flow<TypeZoneConfig.Parking> = ParkingFlow(store.regionConfigFlow.filterNotNull())

    private class ParkingFlow(
        private val upstream: Flow<RegionConfig>,
    ) : Flow<TypeZoneConfig.Parking> {
        override suspend fun collect(collector: FlowCollector<TypeZoneConfig.Parking>) {
            upstream.collect(ParkingCollector(collector))
        }

        private class ParkingCollector(
            private val collector: FlowCollector<TypeZoneConfig.Parking>,
        ) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // A default Parking is emitted when zones_config or parking is absent.
                collector.emit(value.zones_config?.parking ?: TypeZoneConfig.Parking())
            }
        }
    }

    private class ZoneColorsFlow(
        private val upstream: Flow<GeneralConfig>,
        private val colorParser: (String) -> Number,
    ) : Flow<Map<String, Int>?> {
        override suspend fun collect(collector: FlowCollector<Map<String, Int>?>) {
            upstream.collect(ZoneColorsCollector(collector, colorParser))
        }

        private class ZoneColorsCollector(
            private val collector: FlowCollector<Map<String, Int>?>,
            private val colorParser: (String) -> Number,
        ) : FlowCollector<GeneralConfig> {
            override suspend fun emit(value: GeneralConfig) {
                // Each colour string goes through colorParser and is then narrowed with toInt. A
                // Long result keeps only its low 32 bits. If zones_config or colors is missing, an
                // empty map is emitted instead of null.
                val colorsMap = value.zones_config
                    ?.colors
                    ?.mapValues { (_, value) ->
                        colorParser(value).toInt()
                    } ?: emptyMap()
                collector.emit(colorsMap)
            }
        }
    }

    private class MinPhoneBatteryFlow(
        private val upstream: Flow<RegionConfig>,
    ) : Flow<Map<String, Any>?> {
        override suspend fun collect(collector: FlowCollector<Map<String, Any>?>) {
            upstream.collect(MinPhoneBatteryCollector(collector))
        }

        private class MinPhoneBatteryCollector(
            private val collector: FlowCollector<Map<String, Any>?>,
        ) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // Absent unlocking_rules or min_phone_battery emits an empty map.
                val value = value.unlocking_rules?.min_phone_battery ?: emptyMap()
                collector.emit(value)
            }
        }
    }

    override fun observeMinPhoneBattery(): Flow<Map<String, Any>?> = MinPhoneBatteryFlow(store.regionConfigFlow.filterNotNull())

    /**
     * Returns 10.0 when zones_config, parking or the radius is absent.
     */
    override suspend fun getParkingZoneRadiusDisplay(): Double =
        store.regionConfigFlow.filterNotNull()
            .first()
            .zones_config
            ?.parking
            ?.parking_zone_radius_display ?: 10.0

    /**
     * Looks up the balance rule under a fixed key; 0L is returned when pricing, the rule or its
     * balance is absent.
     */
    override suspend fun getGroupRideBalance(): Long =
        store.regionConfigFlow.filterNotNull()
            .first()
            .pricing
            ?.balanceRules("group_ride_bancontact")
            ?.balance ?: 0L

    /**
     * Reads the general config rather than the region config; an unknown key yields an empty list.
     */
    override suspend fun getParts(key: String): List<Part> =
        store.generalConfigFlow.filterNotNull()
            .first()
            .parts
            ?.get(key)
            ?.parts ?: emptyList()

    /**
     * The comparison with true turns any null along the chain into false.
     */
    override suspend fun isIdVerificationEnabled(): Boolean =
        store.regionConfigFlow.filterNotNull()
            .first()
            .features
            ?.id_verification
            ?.enabled == true

    /**
     * Falls back to an empty string, so callers cannot tell an absent template_id from an empty
     * one.
     */
    override suspend fun getIdVerificationTemplateId(): String =
        store.regionConfigFlow.filterNotNull()
            .first()
            .features
            ?.id_verification
            ?.template_id ?: ""
}
