/*
 * JSON model of a pass document: every field except the required pass_type may be absent, and name
 * uses its property name as its key.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class Document(
		@SerializedName("pass_id") val id: String? = null,
		@SerializedName("birth_date") val birthDate: String? = null,
		@SerializedName("pass_picture_url") val pictureUrl: String? = null,
		@SerializedName("end_at") val endAt: String? = null,
		val name: String? = null,
		@SerializedName("pass_type") val type: String
)
