/*
 * Immutable plans state whose defaults describe loading, signed out and unblocked, with no plans,
 * membership, region, country or error.
 */
package plans

import app.membership.PlanModel
import app.membership.UserMembership

data class PlansState(
    val loading: Boolean = true,
    val error: Throwable? = null,
    val plans: List<PlanModel> = emptyList(),
    val region: String = "",
    val country: String = "",
    val userMembership: UserMembership? = null,
    val blocked: Boolean = false,
    val signedIn: Boolean = false
)
