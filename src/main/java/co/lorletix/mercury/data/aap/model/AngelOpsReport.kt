package co.lorletix.mercury.data.aap.model

import xg.c_2

/**
 * Only vehicleAdoptionId and color may be null; timestamp stays an unparsed String, so callers
 * must parse it themselves.
 */
data class AngelOpsReport(

    @c_2("_id")
    val id: String,

    @c_2("angel_id")
    val angelId: String,

    @c_2("report_type_display")
    val typeDisplay: String,

    @c_2("report_type")
    val type: String,

    @c_2("vehicle_id")
    val vehicleId: String,

    @c_2("vehicle_adoption_id")
    val vehicleAdoptionId: String? = null,

    @c_2("timestamp")
    val timestamp: String,

    @c_2("name")
    val vehicleName: String,

    @c_2("color")
    val color: String? = null
)
