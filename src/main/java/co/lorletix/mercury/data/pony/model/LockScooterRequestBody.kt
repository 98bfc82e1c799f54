/*
 * Request body whose scooterId Gson writes under the JSON name vehicleId.
 */
package co.lorletix.mercury.data.pony.model

import com.google.gson.annotations.SerializedName

data class LockScooterRequestBody(
    @SerializedName("vehicleId") val scooterId: String = "",
)
