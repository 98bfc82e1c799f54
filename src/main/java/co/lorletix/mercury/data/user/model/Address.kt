/*
 * Holds a person's contact, postal and business details; every field defaults to null, so an
 * instance can be built with no arguments and filled from partial data.
 */
package co.lorletix.mercury.data.user.model

data class Address (val phoneNumber: String? = null,
                    val first_name: String? = null,
                    val last_name: String? = null,
                    val birth_date: String? = null,
                    val address: String? = null,
                    val address_line2: String? = null,
                    val post_code: String? = null,
                    val city: String? = null,
                    val country: String? = null,
                    val company_name: String? = null,
                    @JvmField val is_professional: Boolean? = null,
                    val vat_number: String? = null,
                    val siret: String? = null,
                    val email: String? = null)
