/*
 * Gson wrapper for the plan list under the "plans" key.
 */
package app.membership

import com.google.gson.annotations.SerializedName

data class PlansResponse(
    @SerializedName("plans") val plans: List<PlanModel>
)
