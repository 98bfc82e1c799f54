/*
 * Robolectric tests of the promo code screen against the test backend. A code passed as an intent
 * extra is redeemed when the screen opens. The outcome is read either from the success subtitle or
 * from the error set on the code field. Seeding /benefits/uid/code beforehand makes a code count
 * as already used. The last test opens the screen without a code, clicks a listed benefit while
 * the backend is stopped, and expects the generic error.
 */
package co.lorletix.mercury.ui.promocode

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitForValue
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddPromoCodeActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** Opens the screen the way a promo link does, with the code prefilled. */
    private fun open(code: String): AddPromoCodeActivity {
        val intent = Intent(app, AddPromoCodeActivity::class.java).putExtra("EXTRA_COUPON_ID", code)
        return Robolectric.buildActivity(AddPromoCodeActivity::class.java, intent).setup().get()
    }

    /**
     * Null unless the subtitle is visible and not empty, so waitForValue only returns once a
     * success has actually been shown.
     */
    private fun successText(screen: AddPromoCodeActivity): String? =
        screen.findViewById<TextView>(R.id.activity_add_promo_code_success_subtitle)!!
            .takeIf { it.visibility == View.VISIBLE }?.text?.toString()?.takeIf { it.isNotEmpty() }

    /**
     * The error the screen sets on the code field when it refuses a code; null while there is
     * none.
     */
    private fun fieldError(screen: AddPromoCodeActivity): String? =
        screen.findViewById<EditText>(R.id.activity_add_promo_code_edit_text)!!.error?.toString()

    @Test
    fun aPrefilledCodeIsRedeemedAndBecomesABenefit() {
        val uid = signIn()
        val screen = open("WELCOME5")
        assertEquals("5 free minutes added to your account", waitForValue { successText(screen) })
        // A redeemed code is also stored as a benefit under the user, keyed by the code.
        assertNotNull(FirebaseDatabase.readPath("/benefits/$uid/WELCOME5"))
    }

    @Test
    fun aCodeAlreadyUsedIsRefused() {
        val uid = signIn()
        // The existing benefit for WELCOME5 makes redeeming it again a repeat use.
        FirebaseDatabase.writePath("/benefits/$uid/WELCOME5", mapOf("_id" to "WELCOME5", "title" to "5 free minutes", "coupon" to "WELCOME5"))
        val screen = open("WELCOME5")
        assertEquals("You have already used this code", waitForValue { fieldError(screen) })
        assertNull(successText(screen))
    }

    @Test
    fun anUnknownCodeIsRefused() {
        signIn()
        val screen = open("NOSUCHCODE")
        assertEquals("This code does not exist", waitForValue { fieldError(screen) })
    }

    @Test
    fun aClaimThatFailsIsShown() {
        val uid = signIn()
        FirebaseDatabase.writePath("/benefits/$uid/WELCOME5", mapOf("_id" to "WELCOME5", "title" to "5 free minutes", "coupon" to "WELCOME5"))
        // No coupon extra here, so nothing is redeemed on opening and the screen lists the user's
        // benefits instead.
        val screen = Robolectric.buildActivity(AddPromoCodeActivity::class.java, Intent(app, AddPromoCodeActivity::class.java)).setup().get()
        // A lambda, so each call reads the recycler's current tree rather than one captured before
        // the list filled.
        val benefits = { root(screen.findViewById<View>(R.id.activity_add_promo_code_enter_code_benefits_recycler)!!) }
        assertNotNull(waitForValue { find(benefits(), "5 free minutes") })
        // Offline: the claim cannot reach the backend.
        BackendStandIn.stop()
        try {
            click(find(benefits(), "5 free minutes")!!)
            // A claim that fails shows the generic unknown-error string in the field.
            assertEquals(app.getString(R.string.add_promo_code_error_unknown), waitForValue { fieldError(screen) })
        } finally {
            // Restarted in finally so that a failed assertion does not leave the backend stopped
            // for the next tests.
            BackendStandIn.start()
        }
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
