/*
 * Summarizes an angel's account from Firebase: balances and earnings keyed by string, plus ride
 * and fleet counts.
 */
package co.lorletix.mercury.data.aap.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class AngelInfo(
    val balances: Map<String, Double> = emptyMap(),
    val totalEarnings: Map<String, Double> = emptyMap(),
    val currency: String = "EUR",
    val totalRides: Int = 0,
    val fleet: Int = 0
)
