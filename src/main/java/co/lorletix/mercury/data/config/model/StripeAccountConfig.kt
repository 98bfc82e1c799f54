/*
 * Holds the Stripe account's public key as a single string field.
 */
package co.lorletix.mercury.data.config.model

data class StripeAccountConfig(val public_key: String = "")
