/*
 * Request body holding one flag, serialized under its property name "privatised".
 */
package co.lorletix.mercury.data.aap.model

data class PrivatiseBody(
    val privatised: Boolean
)
