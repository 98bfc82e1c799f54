/*
 * Exposes a polled balance-and-movements state and a one-shot navigation event for the balance
 * screen. The balance stream reads the user id and currency once, then every 30 seconds reads
 * stored account info and fetches movements. It emits Loading first, and Error if a failure gets
 * past the retry step. checkFreeTrial reads the stored user and posts either a dialog event or a
 * transfer event to state.
 */
package aap.balance

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import pony.angel.AngelRepository
import app.account.UserGateway
import app.extensions.retryWithBackoff
import app.session.PaymentStore
import app.ui.dialog.GenericDialog
import co.lorletix.mercury.R
import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.ui.transfer.TransferActivity
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BalanceViewModel(
    private val store: PaymentStore,
    private val aapGateway: AngelRepository,
    private val userGateway: UserGateway
): ViewModel() {

    private val stateLiveData = MutableLiveData<NavigationEvent>()
    val state: LiveData<NavigationEvent> get() = stateLiveData

    /**
     * Cold flow: the loop runs only while the LiveData below is collected, and ends only by
     * cancellation or an exception.
     */
    private val balanceFlow =  flow<TransfersState> {
        val uid = store.uid.first() ?: ""
        val currency = userGateway.fetchUser()?.currency ?: "EUR"

        if (!currentCoroutineContext().isActive) return@flow

        var userFlow = store.angelInfo().first()

        while(true) {
            // A missing balance or currency entry counts as zero; toInt truncates, so 12.9 becomes
            // 12.
            val currencyBalance = userFlow?.balances?.get(currency) ?: 0.0
            val balance = Cash(currencyBalance.toInt(), currency)

            val movements = aapGateway.getMovements(uid)

            emit(TransfersState.Success(balance, movements))

            // Wait 30 seconds before loading again
            delay(30000)

            if (!currentCoroutineContext().isActive) return@flow

            userFlow = store.angelInfo().first()
        }
    }
        .onStart {
            emit(TransfersState.Loading)
        }
        .retryWithBackoff()
        .catch { error ->
            emit(TransfersState.Error(error))
        }
        .asLiveData(viewModelScope.coroutineContext)

    val balances get() = balanceFlow

    fun checkFreeTrial() {
        viewModelScope.launch {
            val user = store.user.first()
            val freeTrial = user?.isAAPFreeTrial ?: false

            // A null user counts as not on a free trial; each event's block uses its receiver as
            // the Context for the dialog or intent.
            stateLiveData.value = if (freeTrial) {
                NavigationEvent.Alert {
                    GenericDialog(this).showTitleAndMessageRes(
                        R.string.aap_free_trial_cannot_transfer_title,
                        R.string.aap_free_trial_cannot_transfer_text,
                    ).show()
                }
            } else NavigationEvent.Transfer {
                val intent = Intent(this, TransferActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
