/*
 * Pairs an item id with an optional comment that defaults to null.
 */
package app.api.model

data class FeedBackItem (
    val id: String,
    val comment: String? = null
)
