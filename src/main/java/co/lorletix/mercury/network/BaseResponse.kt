/*
 * Wraps an optional result with a status string that defaults to SUCCESS.
 */
package co.lorletix.mercury.network

data class BaseResponse<T>(val result: T? = null, val status: String = "SUCCESS")
