/*
 * Declares one suspending HTTP call per verb, each returning an ApiResponse; put, post and patch
 * send a JSONObject body, and get takes an optional query string.
 */
package app.network

import org.json.JSONObject

interface ApiClient {

    suspend fun put(endpoint: String, body: JSONObject): ApiResponse

    suspend fun get(endpoint: String, query: String? = null): ApiResponse

    suspend fun post(endpoint: String, body: JSONObject): ApiResponse

    suspend fun delete(endpoint: String): ApiResponse

    suspend fun patch(endpoint: String, body: JSONObject): ApiResponse
}
