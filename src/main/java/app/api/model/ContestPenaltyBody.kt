/*
 * Request body for contesting a penalty, with three required strings: reason, email and comment.
 */
package app.api.model

data class ContestPenaltyBody(
		val reason: String,
		val email: String,
		val comment: String
)
