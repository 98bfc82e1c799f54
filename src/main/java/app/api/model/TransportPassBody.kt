/*
 * Describes a pass by picture URL, name and type; id (sent as pass_id) and birth date default to
 * null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class TransportPassBody(
    @SerializedName("pass_id")
    val id: String? = null,
    @SerializedName("birth_date")
    val birthDate: String? = null,
    @SerializedName("pass_picture_url")
    val pictureUrl: String,
    val name: String,
    @SerializedName("pass_type")
    val passType: String)
