/*
 * Carries a status string plus an optional vehicle id and error description, read by Gson from
 * snake_case JSON keys.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class PreUnlockCheckResponse (
    @SerializedName("vehicle_id") val vehicleId: String?,
    val status:String,
    @SerializedName("error_description") val error: String?,

)
