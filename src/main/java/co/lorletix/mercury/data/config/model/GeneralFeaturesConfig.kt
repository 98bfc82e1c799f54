package co.lorletix.mercury.data.config.model

/**
 * Config used to show/hide features to users
 */
data class GeneralFeaturesConfig(
    val logout_account_sharing: Boolean = false,
)
