/*
 * Holds the challenge response string Gson reads from security_challenge_response.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class BleChallengeResponse(
    @SerializedName("security_challenge_response")
    val securityChallengeResponse: String)
