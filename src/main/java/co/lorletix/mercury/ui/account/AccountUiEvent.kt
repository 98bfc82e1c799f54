/*
 * Outcomes of saving account changes, each shown as a colored message.
 */
package co.lorletix.mercury.ui.account

sealed class AccountUiEvent {
    data object ShowSuccess : AccountUiEvent()
    data object ShowFailure : AccountUiEvent()
}
