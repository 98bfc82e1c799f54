/*
 * Holds lock details deserialized by Gson, where each field keeps its JSON name and defaults to an
 * empty string.
 */
package co.lorletix.mercury.data.pony.model

import com.google.gson.annotations.SerializedName

data class LockInfo(
    @SerializedName("type") val type: String = "",
    @SerializedName("key") val key: String = "",
    @SerializedName("lockId") val lockId: String = "",
    @SerializedName("macAddress") val macAddress: String = "",
    @SerializedName("manufacturer") val manufacturer: String = ""
)
