package app.api.model

import xg.c_2

/**
 * title and text have no defaults and must be passed, possibly as null. warning and contestable
 * default to false.
 */
data class Penalty(
    @c_2("title_localized") val title: String?,
    @c_2("text_localized") val text: String?,
    val warning: Boolean = false,
    val contestable: Boolean = false,
    val status: String? = null
)
