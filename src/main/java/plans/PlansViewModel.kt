/*
 * Keeps the plans screen state in a StateFlow and refreshes it from the payment store and the
 * membership API. loadPlans combines store flows, fetches plans and memberships, and writes a new
 * state on each combined emission. purchasePlan clears the user's plan and then reloads through
 * loadPlans. Both set loading and clear the error first, and put any failure into the state's
 * error field.
 */
package plans

import app.extensions.logErrors
import app.extensions.withIoContext
import app.membership.PlanModel
import app.membership.UserMembership
import app.membership.api.MembershipApi
import app.solronix.PlanNavigator
import app.session.PaymentStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import timber.log.Timber

class PlansViewModel(
  private val store: PaymentStore,
  private val plansGateway: MembershipApi,
  private val solroNixNavigator: PlanNavigator,
) {
  /**
   * Only this class writes the state; readers see it through the read-only state property.
   */
  private val _state = MutableStateFlow(PlansState())
  val state: StateFlow<PlansState> get() = _state

  fun startPayment(plan: PlanModel) {
    solroNixNavigator.open(plan)
  }

  suspend fun purchasePlan(regionCode: String, membership: UserMembership) {
    withIoContext {
      _state.update {
        it.copy(
          loading = true,
          error = null
        )
      }
      // A failure while purchasing or while reloading the plans is reported in the state
      runCatching {
        // Waits for the first non-null uid from the store, so this suspends until a user id is
        // present.
        plansGateway.clearPlan(store.uid.filterNotNull().first())
        loadPlans(regionCode)
      }.onFailure {
        _state.update { state ->
          state.copy(
            loading = false,
            error = it
          )
        }
      }
    }
  }

  suspend fun loadPlans(regionCode: String) = withIoContext {
    _state.update {
      it.copy(
        loading = true,
        error = null
      )
    }
    // Emits each time any of the five flows emits, once every flow has emitted at least once; a
    // null uid gives an empty membership list.
    combine(
      store.regionFlow.filterNotNull().map { plansGateway.fetchPlans(it) },
      store.uid.map { it?.let { uid -> plansGateway.fetchMembership(uid) } ?: listOf() },
      store.user.map { it != null },
      store.user.map { it?.isBlocked() ?: false },
      store.regionConfigFlow.filterNotNull()
    ) { availablePlans, userMemberships, signedIn, blocked, regionConfig ->
      val membership = userMemberships.lastOrNull()
      // The last membership in the list is taken as the current one.
      val plans = if (membership != null) {
        availablePlans.map {
          // Plan objects are changed in place, and only the plan whose id matches gets the
          // membership; the others have it cleared.
          it.apply {
            userMembership = if (it.id == membership.planId) membership else null
          }
        }
      } else {
        availablePlans.onEach { it.userMembership = null }
      }
      // Region and country names are looked up by the regionCode argument and fall back to an
      // empty string when missing.
      _state.update {
        it.copy(
          loading = false,
          plans = plans,
          region = regionConfig.region_localized?.get(regionCode) ?: "",
          country = regionConfig.country_localized?.get(regionCode) ?: "",
          userMembership = membership,
          blocked = blocked,
          signedIn = signedIn
        )
      }
    }.logErrors(Timber.Forest::e).catch {
      _state.update { state ->
        state.copy(
          loading = false,
          error = it
        )
      }
      // Emitting Unit lets the flow complete normally after the error is stored, so collect
      // returns instead of rethrowing.
      emit(Unit)
    }.collect()
  }
}
