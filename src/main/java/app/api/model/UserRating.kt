/*
 * Rating, reason list and comment, all nullable with no defaults, so each must be passed.
 */
package app.api.model

data class UserRating(val rating: Int?, val reason: List<String>?, val comment: String?)
