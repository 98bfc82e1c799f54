/*
 * Pairs a nullable op with a nullable balance, and extra Firebase properties are ignored.
 */
package co.lorletix.mercury.data.pricing.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class BalancesRules(
    val op: String? = null,
    val balance: Long? = null,
)
