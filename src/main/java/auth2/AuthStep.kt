package auth2

/** The steps of the sign-in form, in order. */
enum class AuthStep {
    ENTER_PHONE,
    ENTER_CONFIRMATION_CODE,
    ENTER_EMAIL,
    DONE
}
