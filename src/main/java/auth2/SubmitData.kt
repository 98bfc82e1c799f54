package auth2

/** What the sign-in form submits at each step. */
sealed class SubmitData {
    data class Phone(val number: String) : SubmitData()
    data class Code(val code: String) : SubmitData()
    data class Email(val email: String) : SubmitData()
}
