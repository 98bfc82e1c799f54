package plans

import app.membership.UserMembership

/**
 * Defaults mean loading has started, with no plans, error or membership yet.
 */
data class PlansState(
    val isLoading: Boolean = true,
    val error: Throwable? = null,
    val plans: List<Plan<BasePlatformPlan>> = emptyList(),
    val region: String = "",
    val country: String = "",
    val userMembership: UserMembership? = null,
    val isBlocked: Boolean = false,
    val isSignedIn: Boolean = false
)
