/*
 * Request body that sends the phone number under the key "phone_number".
 */
package co.lorletix.mercury.data.aap.model

import com.google.gson.annotations.SerializedName

data class FreeTrialBody(
    @SerializedName("phone_number")
    val phone: String
)
