/*
 * Gson model of one ops report about a vehicle, with keys like "angel_id" and
 * "report_type_display" mapped to camel-case properties by @SerializedName; it holds both the raw
 * report type and its display text, while the adoption id and color may be absent and default to
 * null.
 */
package co.lorletix.mercury.data.aap.model

import com.google.gson.annotations.SerializedName

data class AngelOpsReport(

    @SerializedName("_id")
    val id: String,

    @SerializedName("angel_id")
    val angelId: String,

    @SerializedName("report_type_display")
    val typeDisplay: String,

    @SerializedName("report_type")
    val type: String,

    @SerializedName("vehicle_id")
    val vehicleId: String,

    @SerializedName("vehicle_adoption_id")
    val vehicleAdoptionId: String? = null,

    @SerializedName("timestamp")
    val timestamp: String,

    @SerializedName("name")
    val vehicleName: String,

    @SerializedName("color")
    val color: String? = null
)
