/*
 * Gson-mapped benefit record; @SerializedName ties properties to JSON keys such as _id and
 * subtitle, and expired and selected default to false in Kotlin construction.
 */
package coupon2

import com.google.gson.annotations.SerializedName

data class Benefit(
    @SerializedName("_id") val id: String,
    val title: String,
    @SerializedName("subtitle") val subTitle: String?,
    @SerializedName("effective_end_at") val effectiveEndAt: String?,
    val conditions: List<String>?,
    @JvmField val expired: Boolean = false,
    @JvmField val selected: Boolean = false,
    val coupon: String? = null
)
