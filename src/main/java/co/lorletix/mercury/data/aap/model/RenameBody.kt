/*
 * Request body pairing a new name with a gender string checked by @Gender.
 */
package co.lorletix.mercury.data.aap.model

data class RenameBody(
    val name: String,
    @Gender
    val gender: String
)
