/*
 * Records whether identity verification succeeded; false when absent, with unknown database keys
 * ignored.
 */
package co.lorletix.mercury.data.user.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class IdVerificationModel(@JvmField val succeeded: Boolean = false)
