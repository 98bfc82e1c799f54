/*
 * Wraps a nullable list of Document items under the data key.
 */
package app.api.model

data class TransportPassesResponse(
    val data: List<Document>? = null)
