/*
 * Holds a region's pricing read from Firebase, with a default for each field. Ride prices are
 * typed per key, while unlocking stays a raw map that balanceRules parses into BalancesRules on
 * demand.
 */
package co.lorletix.mercury.data.pricing.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class RegionPricingModel(
    val currency: String = "EUR",
    val deposit: Int = 0,
    val privatisation: Map<String, Any> = emptyMap(),
    val ride: Map<String, RideVehiclePricingModel> = emptyMap(),
    val unlocking: Map<String, Any> = emptyMap(),
    val default_imprint: Map<String, ImprintDefault> = emptyMap(),
) {
    // Lazily parsed from unlocking["balance_rules"]
    private var _balanceRules: Map<String, BalancesRules>? = null

    fun balanceRules(key: String): BalancesRules? {
        if (_balanceRules == null) {
            // When balance_rules is absent or not a map, nothing is cached, so each call tries
            // again. A balance that is not a Long becomes null.
            _balanceRules = (unlocking["balance_rules"] as? Map<String, Any>)
                ?.mapValues {
                    (it.value as Map<String, Any>)
                        .let { balance ->
                            BalancesRules(
                                op = balance["op"] as? String,
                                balance = balance["balance"] as? Long,
                            )
                        }
                }
        }
        return _balanceRules?.get(key)
    }

}
