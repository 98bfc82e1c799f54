package app.session

// Sets the boolean state
class SetBooleanState() {
    suspend operator fun invoke(state: Boolean) {
        // Overwrites the flag every time, even when the value is unchanged.
        AppSession.flag().value = state
    }
}
