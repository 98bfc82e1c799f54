/*
 * Holds a penalty's localized title and text; warning and contestable default to false, and status
 * defaults to null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class Penalty(
    @SerializedName("title_localized") val title: String?,
    @SerializedName("text_localized") val text: String?,
    val warning: Boolean = false,
    val contestable: Boolean = false,
    val status: String? = null
)
