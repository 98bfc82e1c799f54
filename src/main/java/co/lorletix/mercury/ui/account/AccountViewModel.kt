/*
 * Holds the account screen's state and runs loading and saving in viewModelScope coroutines.
 * loadAccount posts Loading, then Loaded or Error based on userGateway.fetchUser. updateAccount
 * sends the name and email through the Resolver, then reloads on success or restores the earlier
 * state on failure. _oldState is set only in updateAccount and carries the state across its two
 * steps.
 */
package co.lorletix.mercury.ui.account

import app.account.UserGateway
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import errors.NotLoggedInException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.resolve.Resolver

class AccountViewModel(
    private val userGateway: UserGateway,
    private val accountRepository: Resolver
) : ViewModel() {

    private val _stateLiveData = MutableLiveData<AccountUiState>()
    val stateLiveData: LiveData<AccountUiState> get() = _stateLiveData

    private val _eventLiveData = MutableLiveData<AccountUiEvent>()
    val eventLiveData: LiveData<AccountUiEvent> get() = _eventLiveData

    private lateinit var _oldState: AccountUiState

    fun loadAccount(forceRefresh: Boolean = false) {
        _stateLiveData.value = AccountUiState.Loading

        viewModelScope.launch {
            if (forceRefresh) {
                delay(500L) // short pause before reloading after a change
            }

            // A null user becomes Error with NotLoggedInException, and a thrown exception becomes
            // Error with that exception; a null name, email or phone becomes an empty string.
            _stateLiveData.value = runCatching { userGateway.fetchUser() }
                    .fold(
                            onSuccess = {
                                if (it == null) {
                                    AccountUiState.Error(NotLoggedInException())
                                } else {
                                    AccountUiState.Loaded(
                                            fullName = it.full_name.orEmpty(),
                                            email = it.email.orEmpty(),
                                            phone = it.phoneNumber.orEmpty()
                                    )
                                }
                            },
                            onFailure = {
                                AccountUiState.Error(it)
                            }
                    )
            // Success is reported only for reloads after a save. For example, with forceRefresh
            // true and fetchUser returning null, the state is Error, so no ShowSuccess is posted.
            if (forceRefresh && _stateLiveData.value !is AccountUiState.Error) {
                _eventLiveData.value = AccountUiEvent.ShowSuccess
            }
        }
    }

    fun updateAccount(name: String, email: String) {
        // Remembers the state shown before saving so that a failed save can put it back.
        _oldState = _stateLiveData.value!!
        _stateLiveData.value = AccountUiState.Loading

        viewModelScope.launch {
            val result = runCatching { accountRepository.resolve(name, email) }

            if (result.isSuccess) {
                loadAccount(forceRefresh = true)
            } else {
                _stateLiveData.value = _oldState
                _eventLiveData.value = AccountUiEvent.ShowFailure
            }
        }
    }
}
