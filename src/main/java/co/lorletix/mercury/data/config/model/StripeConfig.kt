package co.lorletix.mercury.data.config.model

// Stripe
data class StripeConfig(
    val accounts: Map<String, StripeAccountConfig> = emptyMap(),
    val errors: Map<String, Map<String, String>> = emptyMap(),
    val default_account_id: String = ""
)
