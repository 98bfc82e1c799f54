/*
 * Wraps one call's HTTP status code, optional body text and optional error.
 */
package app.network

import java.net.HttpURLConnection

class ApiResponse(
    val statusCode: Int,
    val payload: String?,
    val throwable: Throwable? = null,
) {

    /**
     * True only for 200, 201, 202 or 304; any other code, such as 204, counts as failure.
     */
    val isSuccess: Boolean
        get() = statusCode == HttpURLConnection.HTTP_OK ||
                statusCode == HttpURLConnection.HTTP_ACCEPTED ||
                statusCode == HttpURLConnection.HTTP_NOT_MODIFIED ||
                statusCode == HttpURLConnection.HTTP_CREATED
}
