/*
 * Holds the client_secret string read from a JSON response.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class SetupIntent(
    @SerializedName("client_secret")
    val client_secret: String
)
