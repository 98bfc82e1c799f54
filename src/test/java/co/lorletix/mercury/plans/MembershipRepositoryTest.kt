/*
 * Exercises the membership API against the test backend: listing a region's plans, looking up
 * coupons, buying a plan with or without a coupon or payment method, and cancelling. Each test
 * signs in for a fresh uid and runs its API calls through awaitBackground, so the main looper
 * keeps turning while they wait. It then checks both the returned values and the raw records read
 * back from the database paths. The Backend class rule wraps the whole class, while AppReset runs
 * around each test; awaitBackground is top-level, so other tests in this package call it too.
 */
package co.lorletix.mercury.plans

import app.membership.api.MembershipApi
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.entities.Position
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

/** Runs [block] off the main thread (the ID token arrives on the main looper) and pumps the looper until it ends. */
fun <T> awaitBackground(block: suspend () -> T): T {
    // Written on the worker thread and read here only after the thread has ended and been joined,
    // so the read sees the finished value.
    var result: Result<T>? = null
    // runCatching keeps an exception from the block as a value, so getOrThrow rethrows it on the
    // test thread instead of it ending only the worker; runBlocking runs the suspend block on this
    // plain thread.
    val worker = thread { result = runCatching { runBlocking { block() } } }
    // Polls until the worker finishes, letting the looper run; blocking in join alone would stall
    // the main looper the ID token arrives on.
    waitFor { !worker.isAlive }
    worker.join(1000)
    // If the worker has not finished by now, result is still null and the !! throws.
    return result!!.getOrThrow()
}

@RunWith(RobolectricTestRunner::class)
class MembershipRepositoryTest {
    /**
     * JUnit only finds a rule on a public field or getter, hence the getter target on this Kotlin
     * property.
     */
    @get:Rule
    val reset = AppReset()

    /**
     * Looked up from Koin's global context on every access rather than held, so each test gets
     * whatever instance the context holds at that moment.
     */
    private val api: MembershipApi get() = GlobalContext.get().get()

    @Test
    fun plansOfTheRegionAreBoughtWithACouponAndCancelled() {
        val uid = signIn()
        // Plans for the "paris" region, in the order returned; plans[0] is plan_day, whose 500 is
        // the 5.00 the comment below refers to.
        val plans = awaitBackground { api.fetchPlans("paris") }
        assertEquals(listOf("plan_day", "plan_month"), plans.map { it.id })
        assertEquals(500, plans[0].cost.amount)

        // FIVEOFF takes the whole 5.00 off the day pass: nothing is left to charge.
        val response = awaitBackground { api.requestSubscription(uid, "plan_day", "FIVEOFF", "card", Position(48.85, 2.35)) }
        assertEquals("succeeded", response.status)
        val memberships = awaitBackground { api.fetchMembership(uid) }
        // The purchase shows up as a membership for the bought plan, with status active.
        assertEquals(listOf("plan_day"), memberships.map { it.planId })
        assertEquals("active", memberships[0].status)
        @Suppress("UNCHECKED_CAST")
        val stored = (FirebaseDatabase.readPath("/memberships/$uid") as Map<String, Map<String, Any?>>).values.single()
        assertEquals("card", stored["payment_method_type"])

        awaitBackground { api.clearPlan(uid) }
        // Cancelling keeps the record: fetchMembership still returns exactly one, now with status
        // canceled.
        assertEquals("canceled", awaitBackground { api.fetchMembership(uid) }.single().status)
    }

    @Test
    fun membershipCouponsGiveTheirDiscount() {
        val uid = signIn()
        val half = awaitBackground { api.fetchCoupon(uid, "halfpass") }
        assertEquals("percentage_discount", half.type)
        // pct is a fraction, 0.5 for half off, while a fixed-value coupon carries value instead;
        // FIVEOFF's 500 is the 5.00 it takes off.
        assertEquals(0.5, half.pct!!, 0.0)
        val five = awaitBackground { api.fetchCoupon(uid, "FIVEOFF") }
        assertEquals(500, five.value!!.amount)
    }

    @Test
    fun aPaidPlanWithoutAPaymentMethodIsNotBought() {
        val uid = signIn()
        // Writing null removes the selected payment method, so the paid month plan, bought with no
        // coupon, has nothing to charge.
        FirebaseDatabase.writePath("/stripe_customers/$uid/selected_payment_method", null)
        val response = awaitBackground { api.requestSubscription(uid, "plan_month", null, "card", Position(48.85, 2.35)) }
        assertEquals("failed", response.status)
        // A failed purchase leaves no membership behind.
        assertTrue(awaitBackground { api.fetchMembership(uid) }.isEmpty())
    }

    @Test
    fun theCouponDiscountIsTakenOffThePriceCharged() {
        val uid = signIn()
        // Gives the user a selected payment method so a non-zero amount can be charged.
        FirebaseDatabase.writePath("/stripe_customers/$uid/selected_payment_method", "pm_card")
        // HALFPASS takes 50% off 19.99: 9.99 off (truncated), 10.00 charged.
        val response = awaitBackground { api.requestSubscription(uid, "plan_month", "HALFPASS", "card", Position(48.85, 2.35)) }
        assertEquals("succeeded", response.status)
        @Suppress("UNCHECKED_CAST")
        val stored = (FirebaseDatabase.readPath("/memberships/$uid") as Map<String, Map<String, Any?>>).values.single()
        // Read through Number because the database may hand back a Long or a Double; 1000 is the
        // 10.00 charged.
        assertEquals(1000, (stored["paid"] as Number).toInt())
        assertTrue(awaitBackground { api.fetchPlans("paris") }.single { it.id == "plan_month" }.requiresSubscription)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
