/*
 * Follows a plan purchase from the pricing screen through the plans list to checkout, then checks
 * the membership stored in the database. Compose screens are read through their unmerged semantics
 * tree without idling, because the checkout's spinner never lets the looper settle. Clicks invoke
 * a node's OnClick action directly. `runUntil` polls for each step, and `nextStarted` takes the
 * next started intent, which the test uses to build each following activity. Before anything
 * starts, the test signs in and waits for Stripe and the region config.
 */
package co.lorletix.mercury.ui.solronix

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.find
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.runUntil
import co.lorletix.mercury.signIn
import co.lorletix.mercury.texts
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.ui.plans.PlansActivity
import co.lorletix.mercury.ui.pricingandplans.PricingAndPlansActivity
import com.google.firebase.database.FirebaseDatabase
import com.stripe.android.PaymentConfiguration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** The unmerged semantics root of [compose], read without idling the looper (which the checkout's spinner never lets settle). */
    private fun root(compose: View): SemanticsNode =
        ((compose as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode

    /**
     * Matches a node that both carries a click action and contains the text; if nothing matches,
     * the error lists every text on the screen to ease diagnosis.
     */
    private fun click(compose: View, text: String) {
        val node = find(root(compose)) { SemanticsActions.OnClick in it.config && text in texts(it) } ?: error("no $text in ${texts(root(compose))}")
        // Invoking the semantics action skips input dispatch, which would need the looper to idle.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * The also block stores the first non-null intent inside the poll, since the next call would
     * take a different one off the queue.
     */
    private fun nextStarted(): Intent {
        var next: Intent? = null
        assertTrue(runUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null })
        return next!!
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun aPlanOpenedFromThePricingScreenIsBoughtWithItsCouponApplied() {
        val uid = signIn()
        assertTrue(waitFor { runCatching { PaymentConfiguration.getInstance(app) }.isSuccess })
        locateAt(app)
        // runBlocking with first() reads the flow's current value; the wait ends once a region
        // config exists.
        assertTrue(waitFor { runBlocking { AppSession.regionConfigFlow.first() } != null })

        val pricing = open(PricingAndPlansActivity::class.java, Intent(app, PricingAndPlansActivity::class.java))
        pricing.findViewById<View>(R.id.moreInfoButton)!!.performClick()
        val plansIntent = nextStarted()
        assertEquals(PlansActivity::class.java.name, plansIntent.component?.className)

        val plans = open(PlansActivity::class.java, plansIntent)
        // The content view's first child holds the plans screen's composition.
        val plansView = plans.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        assertTrue(runUntil { find(root(plansView)) { "Day pass" in texts(it) && SemanticsActions.OnClick in it.config } != null })
        click(plansView, "Day pass")
        // Checkout stays disabled until a plan is selected; this only waits and does not assert,
        // because the click below fails with a message if the button never appears.
        runUntil { find(root(plansView)) { "Checkout" in texts(it) && SemanticsProperties.Disabled !in it.config } != null }
        click(plansView, "Checkout")
        val checkoutIntent = nextStarted()
        assertEquals(SolroNixActivity::class.java.name, checkoutIntent.component?.className)

        val checkout = open(SolroNixActivity::class.java, checkoutIntent)
        assertEquals("Day pass", checkout.findViewById<TextView>(R.id.plan_name)!!.text.toString())
        checkout.findViewById<TextView>(R.id.promoCodeText)!!.text = "halfpass"
        checkout.findViewById<View>(R.id.applyPromoCodeButton)!!.performClick()
        // The discount shows once the backend has accepted the coupon (the amounts' texts are blanked in this build).
        assertTrue(runUntil { checkout.findViewById<View>(R.id.discountDescriptionContainer)!!.visibility == View.VISIBLE })

        // The saved Visa card is the selected method once the list has loaded; then checkout pays with it.
        val button = checkout.findViewById<View>(R.id.apply_bt_container)!!
        assertTrue(runUntil { find(root(button)) { "Checkout" in texts(it) } != null })
        click(button, "Checkout")
        val success = checkout.findViewById<View>(R.id.success_screen)!!
        // Stops at either outcome so that a failed payment ends the wait at once, and the next
        // line then requires that it was the success screen.
        val paid = runUntil { success.visibility == View.VISIBLE || checkout.findViewById<View>(R.id.error_screen)!!.visibility == View.VISIBLE }
        assertTrue(paid && success.visibility == View.VISIBLE)
        assertTrue(runUntil { find(root(success)) { app.getString(R.string.membership_success_title) in texts(it) } != null })
        // single() requires exactly one membership for the user.
        val membership = (FirebaseDatabase.readPath("/memberships/$uid") as Map<*, *>).values.single() as Map<*, *>
        assertEquals("plan_day", membership["plan_id"])
        assertEquals("active", membership["status"])
        // The whole record is the failure message, so a wrong amount shows every field.
        assertEquals(membership.toString(), 250L, (membership["paid"] as Number).toLong())
        // Paid with the saved card: its type, not its id, is the payment type.
        assertEquals("card", membership["payment_method_type"])
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
