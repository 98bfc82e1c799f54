/*
 * Builds the account screen state by combining five sources: the stored user, memberships fetched
 * for the current uid, the preferred payment type, the customer payment method, and a
 * transport-pass flag derived from region config. Each combined emission copies the current
 * MyAccountState with freshly computed fields. The pipeline passes through retryWithBackoff, runs
 * upstream on Dispatchers.IO, and is launched in viewModelScope, so collection stops when the
 * ViewModel is cleared. Two private Flow classes adapt upstream flows by wrapping the downstream
 * collector in a custom FlowCollector.
 */
package ui.myaccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.error2.PaymentGateway
import app.extensions.retryWithBackoff
import app.membership.UserMembership
import app.membership.api.MembershipApi
import app.session.PaymentStore

import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.entities.Cash

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update

import kotlinx.coroutines.Dispatchers

public class SubscriptionViewModel(
  store: PaymentStore,
  plansGateway: MembershipApi,
  paymentGateway: PaymentGateway,
) : ViewModel() {
  private val _state = MutableStateFlow(MyAccountState())
  public val state: StateFlow<MyAccountState> = _state

  init {
    // combine waits until each of the five flows has emitted once, then recomputes the whole state
    // on any later emission.
    combine(
      flow = store.user,
      flow2 = PlansByUidFlow(store.uid, plansGateway),
      flow3 = paymentGateway.observePreferredPaymentType(),
      flow4 = paymentGateway.observeCustomerPaymentMethod(),
      flow5 = TransportPassFlow(store.regionConfigFlow.filterNotNull()),
    ) { user, plans, paymentMethodType, paymentMethod, transportPassEnabled ->
      _state.update {
        it.copy(
          loggedIn = user != null,
          paymentMethod = paymentMethod?.last4,
          paymentMethodType = paymentMethodType,
          membership = plans.firstOrNull()?.endAt,
          transportPassEnabled = transportPassEnabled,
          balance = Cash(
            amount = user?.creditBalance?.toInt() ?: 0,
            currency = user?.currency ?: "EUR",
          ),
          deposit = user?.deposit?.asCash(),
        )
      }
    }.retryWithBackoff().flowOn(Dispatchers.IO).launchIn(viewModelScope)
  }

  private class PlansByUidFlow(
    private val uid: Flow<String?>,
    private val gateway: MembershipApi,
  ) : Flow<List<UserMembership>> {

    override suspend fun collect(collector: FlowCollector<List<UserMembership>>) {
      // Each uid emission is handled in turn, so a slow fetch delays later uids.
      uid.collect(PlansByUidCollector(collector, gateway))
    }

    private class PlansByUidCollector(
      private val collector: FlowCollector<List<UserMembership>>,
      private val gateway: MembershipApi,
    ) : FlowCollector<String?> {
      override suspend fun emit(value: String?) {
        // A null uid emits an empty list without calling the gateway.
        val result = value?.let {
          gateway.fetchMembership(it)
        } ?: emptyList()
        collector.emit(result)
      }
    }
  }

  private class TransportPassFlow(private val zones: Flow<RegionConfig>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
      zones.collect(TransportPassCollector(collector))
    }

    private class TransportPassCollector(private val collector: FlowCollector<Boolean>) :
      FlowCollector<RegionConfig> {
      override suspend fun emit(value: RegionConfig) {
        // The flag is true when at least one available pass is enabled. For example, passes {a:
        // false, b: true} give true, while missing features or no passes give false.
        val result = mutableListOf<Boolean>()
        
        if (value.features?.transport_pass?.available_passes?.isNotEmpty() == true){
          value.features?.transport_pass?.available_passes?.forEach {
            result.add(it.value.enabled)
          }
        }

        if (result.any { it == true }){
          collector.emit(true)
        } else {
          collector.emit(false)
        }
      }
    }
  }
}
