package co.lorletix.mercury.ui.account

/**
 * What the account details screen shows: the spinner, the user's fields, or the error text.
 */
sealed class AccountUiState {
    data object Loading : AccountUiState()
    data class Loaded(val fullName: String, val email: String, val phone: String) : AccountUiState()
    data class Error(val error: Throwable) : AccountUiState()
}
