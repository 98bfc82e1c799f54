/*
 * Holds a single non-null region string that has no default value.
 */
package app.api.model

data class UserRegionResponse(val region: String)
