/*
 * Carries a terms type and version string, both required and non-null.
 */
package app.api.model

data class AcceptTermsBody(
    val terms_type: String,
    val version: String)
