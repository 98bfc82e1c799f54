package co.lorletix.mercury.data.aap.model

import xg.c_2

/**
 * The phone number is kept as a plain String; nothing here checks its format.
 */
data class FreeTrialBody(
    @c_2("phone_number")
    val phone: String
)
