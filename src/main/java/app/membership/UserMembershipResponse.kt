/*
 * Gson wrapper for the user's memberships from the "memberships" array.
 */
package app.membership

import com.google.gson.annotations.SerializedName

data class UserMembershipResponse(
    @SerializedName("memberships") val membership: List<UserMembership>
)
