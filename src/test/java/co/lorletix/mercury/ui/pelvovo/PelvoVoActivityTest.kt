/*
 * Robolectric tests of the deposit screen against the test backend. Each test seeds the user's
 * record under /rest/users, opens the screen with the intent its own start helper builds, then
 * finds Compose buttons by text and clicks them. One test asks for a held deposit back, withdraws
 * the request, and checks that the status is still authorised. The other clears the status so the
 * region's deposit is asked for, pays it, and checks that 5000 is recorded.
 */
package co.lorletix.mercury.ui.pelvovo

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.texts
import co.lorletix.mercury.waitForValue
import com.google.firebase.database.FirebaseDatabase
import com.stripe.android.PaymentConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PelvoVoActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** The enabled button showing [text] on [activity]'s screen. */
    private fun button(activity: ComponentActivity, text: String): SemanticsNode? =
        find(root(activity), text, clickable = true)?.takeIf { SemanticsProperties.Disabled !in it.config }

    /** Opens the deposit screen as the account screen does, once the session knows the region. */
    private fun openDeposit(): PelvoVoActivity {
        // PaymentConfiguration.getInstance throws until Stripe has been configured, so runCatching
        // turns that into null, the case waitForValue waits past.
        waitForValue { runCatching { PaymentConfiguration.getInstance(app) }.getOrNull() }
        locateAt(app)
        // The screens read the signed-in user's record, which the session loads after the sign-in.
        waitForValue { AppSession.user.value }
        // The ContextWrapper catches the Intent that PelvoVoActivity.start would launch instead of
        // starting it, so the activity is built from exactly that intent.
        var intent: Intent? = null
        PelvoVoActivity.start(object : ContextWrapper(app) {
            override fun startActivity(started: Intent) { intent = started }
        })
        return Robolectric.buildActivity(PelvoVoActivity::class.java, intent).setup().get()
    }

    private fun click(activity: ComponentActivity, text: String) {
        // The button is waited for because it can be missing or disabled until the data arrives; a
        // failed assertion lists every text on the screen.
        val offered = waitForValue { button(activity, text) }
        assertNotNull("$text is offered, not " + texts(root(activity)), offered)
        click(offered!!)
    }

    @Test
    fun aHeldDepositIsAskedBackThenTheRequestWithdrawn() {
        val uid = signIn()
        FirebaseDatabase.writePath("/rest/users/$uid/deposit", mapOf("amount" to 5000, "currency" to "EUR"))
        val activity = openDeposit()
        click(activity, "Refund the deposit")
        click(activity, "Cancel refund")
        // Once the refund is cancelled, the refund button is offered again.
        assertNotNull(waitForValue { button(activity, "Refund the deposit") })
        // Withdrawing the request leaves the user's status at authorised.
        assertEquals("authorised", FirebaseDatabase.readPath("/rest/users/$uid/status"))
    }

    @Test
    fun theDepositIsPaidWithTheSavedCard() {
        val uid = signIn()
        // A user not yet authorised, with no deposit held, is asked for the region's deposit.
        FirebaseDatabase.writePath("/rest/users/$uid/status", null)
        val activity = openDeposit()
        click(activity, "Pay the deposit")
        assertNotNull(waitForValue { button(activity, "Refund the deposit") })
        // The database may hand back an Int or a Long, so the amount is read as a Number and
        // compared as a Long.
        assertEquals(5000L, (FirebaseDatabase.readPath("/rest/users/$uid/deposit/amount") as Number).toLong())
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
