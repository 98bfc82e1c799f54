package app.session

// Checks that both the token and the angel id are not null
class BothNonNullCheck() {
    suspend operator fun invoke(token: String?, angelId: String?): Boolean {
        // Empty strings count as present; only null fails the check.
        return token != null && angelId != null
    }
}
