/*
 * Wraps a single payment method type under the JSON key payment_method_type.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class PreferredPmTypeBody(
   @SerializedName("payment_method_type") val pmType: String,
)
