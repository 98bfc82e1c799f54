/*
 * Drives PlansViewModel with the real session, the Koin-provided membership API and a navigator
 * that only records which plans it is asked to open. Each test signs in and enters the "paris"
 * region before building the view model. Loads run in a test-owned IO scope, and the tests poll
 * the view model's state until it settles. After each test the scope is cancelled and the region
 * cleared, so neither carries into the next.
 */
package co.lorletix.mercury.plans

import app.membership.PlanModel
import app.membership.api.MembershipApi
import app.session.AppSession
import app.solronix.PlanNavigator
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.entities.Position
import co.lorletix.mercury.fenribex.enterRegion
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import plans.PlansViewModel

@RunWith(RobolectricTestRunner::class)
class PlansViewModelTest {
    @get:Rule
    val reset = AppReset()

    /**
     * SupervisorJob keeps one failed launch from cancelling the others; end() cancels the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Plans handed to the navigator, in order, to check where startPayment leads.
     */
    private val opened = mutableListOf<PlanModel>()
    private val navigator = object : PlanNavigator {
        override fun open(plan: PlanModel) { opened += plan }
    }

    @After
    fun end() {
        scope.cancel()
        // Clears the region the tests enter so it does not carry into a later test.
        enterRegion(null)
    }

    @Test
    fun plansOfTheRegionListAndASelectedOneGoesToCheckout() {
        signIn()
        enterRegion("paris")
        val api: MembershipApi = GlobalContext.get().get()
        val vm = PlansViewModel(AppSession, api, navigator)
        scope.launch { vm.loadPlans("en") }
        // The waitFor result is asserted: the test fails unless loading ends with two plans listed
        // for a signed-in user.
        assertTrue(waitFor { !vm.state.value.loading && vm.state.value.plans.size == 2 && vm.state.value.signedIn })
        // Nothing has been bought in this test, so there is no membership.
        assertEquals(null, vm.state.value.userMembership)

        // startPayment hands the plan to the navigator directly, with no wait; the first listed
        // plan is plan_day.
        vm.startPayment(vm.state.value.plans.first())
        assertEquals(listOf("plan_day"), opened.map { it.id })
    }

    @Test
    fun unsubscribingCancelsTheCurrentMembership() {
        val uid = signIn()
        enterRegion("paris")
        val api: MembershipApi = GlobalContext.get().get()
        // FIVEOFF makes the day pass free, so it succeeds without a payment method being set;
        // Position() uses its default coordinates.
        assertEquals("succeeded", awaitBackground { api.requestSubscription(uid, "plan_day", "FIVEOFF", "card", Position()) }.status)
        val vm = PlansViewModel(AppSession, api, navigator)
        scope.launch { vm.loadPlans("en") }
        // Waits for the load to pick up the membership just bought.
        assertTrue(waitFor { vm.state.value.userMembership != null })
        val current = vm.state.value.plans.single { it.isCurrent }
        assertEquals("plan_day", current.id)
        assertTrue(current.isCancellable.not()) // a day pass does not renew

        // Calling purchasePlan with the user's current membership cancels it rather than buying
        // again.
        scope.launch { vm.purchasePlan("en", vm.state.value.userMembership!!) }
        assertTrue(waitFor { vm.state.value.userMembership?.status == "canceled" })
        assertTrue(vm.state.value.plans.single { it.isCurrent }.isCancelled)
        // The backend keeps the cancelled membership, so there is still exactly one record.
        assertEquals(1, awaitBackground { api.fetchMembership(uid) }.size)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
