/*
 * Carries one page of items and whether more pages follow.
 */
package co.lorletix.mercury.network

data class PaginateResponse<T>(val data: List<T>, val has_more: Boolean = false)
