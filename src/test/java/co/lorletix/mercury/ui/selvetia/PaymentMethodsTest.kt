/*
 * Exercises the payment-method screens against the shared test backend, with the user signed in
 * and Stripe initialised first. The tests list the saved cards, set one as default, delete the
 * selected card, continue onboarding to the scanner and reject bad input in the Bancontact form.
 * Detail screens are built straight from a card parcelled into the intent. Screens whose start
 * helpers need a context are launched by capturing the intent those helpers pass to startActivity.
 * Results are checked both in the UI and in the database paths the app writes.
 */
package co.lorletix.mercury.ui.selvetia

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.payments.model.CreditCard
import app.payments.model.PaymentMethod2
import app.payments.model.WalletAction
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.waitForValue
import com.google.firebase.database.FirebaseDatabase
import com.stripe.android.PaymentConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentMethodsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** Signs in and waits until the app has set up Stripe for the user's account. */
    private fun signInWithStripe(): String {
        val uid = signIn()
        // PaymentConfiguration.getInstance throws until Stripe has been initialised; runCatching
        // turns that into null so waitForValue keeps polling.
        waitForValue { runCatching { PaymentConfiguration.getInstance(app) }.getOrNull() }
        return uid
    }

    @Test
    fun savedCardsAreListedAndOpenTheirDetails() {
        signInWithStripe()
        val manage = Robolectric.buildActivity(ManagePaymentMethodsActivity::class.java, Intent(app, ManagePaymentMethodsActivity::class.java)).setup().get()
        // The row is looked up by its masked last four digits and must be clickable, which is the
        // element that opens the details.
        val card = waitForValue { find(root(manage), "**** 4444", clickable = true) }
        assertNotNull("the saved Mastercard is listed", card)
        assertNotNull(find(root(manage), "**** 4242"))
        click(card!!)
        val details = shadowOf(app).nextStartedActivity
        assertEquals(PaymentMethodDetailsActivity::class.java.name, details.component!!.className)
    }

    @Test
    fun settingACardAsDefaultSelectsItForPayments() {
        val uid = signInWithStripe()
        // Opening the card with isDefault false is what makes the default option one the test can
        // set.
        val details = openDetails("pm_card_mc4444", "mastercard", "4444", isDefault = false)
        click(waitForValue { find(root(details), "Set as default", clickable = true) }!!)
        click(find(root(details), "Save", clickable = true)!!)
        // takeIf keeps returning null until the database holds exactly this id, so the wait ends
        // only on the expected selection.
        val selected = waitForValue { (FirebaseDatabase.readPath("/stripe_customers/$uid/selected_payment_method") as? String)?.takeIf { it == "pm_card_mc4444" } }
        assertEquals("pm_card_mc4444", selected)
    }

    @Test
    fun deletingTheSelectedCardRemovesItAndClearsTheSelection() {
        val uid = signInWithStripe()
        val details = openDetails("pm_card_visa4242", "visa", "4242", isDefault = true)
        click(waitForValue { find(root(details), "Delete", clickable = true) }!!)
        // The screen finishes once deletion completes, so the database is read only after that.
        waitFor { details.isFinishing }
        assertNull(FirebaseDatabase.readPath("/stripe_customers/$uid/public_payment_methods/pm_card_visa4242"))
        assertNull(FirebaseDatabase.readPath("/stripe_customers/$uid/selected_payment_method"))
        // The other saved card must survive the deletion of the selected one.
        assertNotNull(FirebaseDatabase.readPath("/stripe_customers/$uid/public_payment_methods/pm_card_mc4444"))
    }

    @Test
    fun onboardingGoesOnToScanWithTheSavedCard() {
        signInWithStripe()
        var intent: Intent? = null
        // The wrapper records the intent that start() builds instead of launching it, so the
        // activity can then be built from that same intent with its extras.
        ChoosePaymentMethodOnboardingActivity.start(object : android.content.ContextWrapper(app) {
            override fun startActivity(started: Intent) { intent = started }
        }, "test")
        val onboarding = Robolectric.buildActivity(ChoosePaymentMethodOnboardingActivity::class.java, intent).setup().get()
        assertNotNull("the saved card is listed", waitFor(onboarding, "**** 4242"))
        click(waitForValue { find(root(onboarding), "Next", clickable = true) }!!)
        val next = waitForValue { shadowOf(app).nextStartedActivity }
        assertEquals(co.lorletix.mercury.ui.findbike.FindBikesActivity::class.java.name, next!!.component!!.className)
        // Onboarding ends on the map, with a path extra telling it to go on to the scanner.
        assertEquals("EXTRA_REDIRECT_TO_SCAN", next.getStringExtra(co.lorletix.mercury.ui.findbike.FindBikesActivity.EXTRA_DL_PATH))
    }

    @Test
    fun bancontactFormRefusesAShortNameAndABadEmail() {
        signInWithStripe()
        var intent: Intent? = null
        PayWithBancontactActivity.start(object : android.content.ContextWrapper(app) {
            override fun startActivity(started: Intent) { intent = started }
        }, WalletAction.TopUp(1000))
        val form = Robolectric.buildActivity(PayWithBancontactActivity::class.java, intent).setup().get()
        val name = form.findViewById<android.widget.EditText>(co.lorletix.mercury.R.id.activity_add_bancontact_name)!!
        // The form shows once the user's record has filled it.
        waitFor { name.text.toString() == "Test Rider" }
        // A two-letter name and an address without a domain must both be refused.
        name.setText("Jo")
        form.findViewById<android.widget.EditText>(co.lorletix.mercury.R.id.activity_add_bancontact_email)!!.setText("rider@")
        form.findViewById<android.view.View>(co.lorletix.mercury.R.id.activity_add_bancontact_form_bt)!!.performClick()
        // Reads the error currently set on a TextInputLayout, or null if it has none.
        val til = { id: Int -> form.findViewById<com.google.android.material.textfield.TextInputLayout>(id)!!.error?.toString() }
        assertEquals(app.getString(co.lorletix.mercury.R.string.generic_error_verify_info), til(co.lorletix.mercury.R.id.activity_add_bancontact_name_til))
        assertEquals(app.getString(co.lorletix.mercury.R.string.generic_invalid_email), til(co.lorletix.mercury.R.id.activity_add_bancontact_email_til))
    }

    /**
     * The details screen reads the card from the parcelled EXTRA_PM and the default flag from a
     * separate extra.
     */
    private fun openDetails(id: String, brand: String, last4: String, isDefault: Boolean): PaymentMethodDetailsActivity {
        val pm = PaymentMethod2.CardItem(CreditCard(brand, last4, id, isDefault))
        val intent = Intent(app, PaymentMethodDetailsActivity::class.java).putExtra("EXTRA_PM", pm).putExtra("EXTRA_PM_IS_DEFAULT", isDefault)
        return Robolectric.buildActivity(PaymentMethodDetailsActivity::class.java, intent).setup().get()
    }

    /**
     * One backend rule serves every test in the class.
     */
    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
