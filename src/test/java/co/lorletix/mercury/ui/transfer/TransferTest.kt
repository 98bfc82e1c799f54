/*
 * Drives the transfer screens through Robolectric, with the Backend class rule serving the
 * backend. The completed screen is built from the exact intent its start method produces. The
 * withdrawal form is opened either from the fleet page or directly, then filled in and validated.
 * Each money test reads the owner's EUR balance back from the database to see what reached the
 * backend: 4250 in minor units after a refused withdrawal, against a limit of 2000, which the form
 * shows as 42.50 and 20.00. A last test calls the IBAN validator directly.
 */
package co.lorletix.mercury.ui.transfer

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.session.AppSession
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.ui.aap.fleet.MyFleetActivity
import com.google.firebase.database.FirebaseDatabase
import androidx.test.core.app.ApplicationProvider
import app.extensions.isValidIban
import app.format.formatBalance
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.entities.Cash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TransferTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    @Test
    fun completedTransferShowsAmountAndAccount() {
        // start receives a context whose startActivity only records the intent in started, so the
        // screen is then built from exactly the intent start composes, carrying the IBAN and a
        // Cash of 1250 EUR.
        TransferCompletedActivity.start(app.applicationContext.let { ctx ->
            object : android.content.ContextWrapper(ctx) {
                override fun startActivity(intent: Intent) {
                    started = intent
                }
            }
        }, "FR7630006000011234567890189", Cash(1250, "EUR"))
        // The assertion fails here if start never called startActivity.
        val intent = started!!
        val activity = Robolectric.buildActivity(TransferCompletedActivity::class.java, intent).setup().get()
        // Runs the work posted to the main thread before the fields are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The amount field is compared with formatBalance's own rendering of Cash(1250, "EUR"), so
        // the check follows that formatter rather than a fixed text.
        assertEquals(formatBalance(Cash(1250, "EUR")),
            activity.findViewById<EditText>(R.id.activity_transfer_completed_amount)!!.text.toString())
        assertEquals("FR7630006000011234567890189",
            activity.findViewById<EditText>(R.id.activity_transfer_completed_account)!!.text.toString())
        activity.findViewById<android.view.View>(R.id.activity_transfer_completed_validate_bt)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withdrawalFromTheFleetBalanceGoesToTheBankAccount() {
        val uid = signIn()
        // The fleet screen opens on the page named by EXTRA_TO_PAGE, the page holding the details
        // transfer button looked up below.
        val fleet = Robolectric.buildActivity(MyFleetActivity::class.java,
            Intent(app, MyFleetActivity::class.java).putExtra("EXTRA_TO_PAGE", 4)).setup().get()
        // Looked up on each call, as the page's view may not exist until the session and the page
        // have loaded.
        val transferButton = { fleet.findViewById<View>(R.id.fragment_page_my_fleet_details_transfer_bt) }
        assertTrue(waitFor { AppSession.user.value?.userId == uid && transferButton() != null })
        transferButton()!!.performClick()
        var opened: Intent? = null
        // nextStartedActivity takes the next queued launch, and also keeps it in opened as soon as
        // one appears.
        assertTrue(waitFor { shadowOf(app).nextStartedActivity?.also { opened = it } != null })
        assertEquals(TransferActivity::class.java.name, opened!!.component!!.className)
        val form = Robolectric.buildActivity(TransferActivity::class.java, opened).setup().get()
        val amount = form.findViewById<EditText>(R.id.activity_transfer_amount)!!
        // The form shows once the balance (42.50), the limit (20.00) and the accounts are loaded;
        // the only account is not flagged default, so it is the one chosen.
        assertTrue(waitFor { amount.isShown })
        amount.setText("20")
        form.findViewById<View>(R.id.activity_transfer_validate_bt)!!.performClick()
        var completed: Intent? = null
        assertTrue(waitFor { shadowOf(app).nextStartedActivity?.also { completed = it } != null })
        assertEquals(TransferCompletedActivity::class.java.name, completed!!.component!!.className)
        // Typing 20 posts 2000: the starting 4250 less 2000 leaves 2250.
        assertEquals(2250.0, (FirebaseDatabase.readPath("/aap/pony_angels/$uid/balances/EUR") as Number).toDouble(), 0.0)
        assertTrue(form.isFinishing)
    }

    /** Opens the transfer form, waits for it to load, and validates [amount]. */
    private fun submit(amount: String): TransferActivity {
        // Opened without extras, unlike the fleet path; submit does not wait for the outcome, so
        // each caller checks it.
        val form = Robolectric.buildActivity(TransferActivity::class.java, Intent(app, TransferActivity::class.java)).setup().get()
        val field = form.findViewById<EditText>(R.id.activity_transfer_amount)!!
        assertTrue(waitFor { field.isShown })
        field.setText(amount)
        form.findViewById<View>(R.id.activity_transfer_validate_bt)!!.performClick()
        return form
    }

    @Test
    fun aWithdrawalAboveTheLimitIsRefusedOnTheForm() {
        val uid = signIn()
        // 30 is 3000, above the 2000 limit, so the field shows the limit error with 20.00
        // formatted.
        val form = submit("30")
        val layout = form.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.activity_transfer_amount_til)!!
        assertEquals(app.getString(R.string.transfer_amount_limit_error, formatBalance(Cash(2000, "EUR"))), layout.error?.toString())
        // The balance stays at 4250, so no withdrawal went through.
        assertEquals(4250.0, (FirebaseDatabase.readPath("/aap/pony_angels/$uid/balances/EUR") as Number).toDouble(), 0.0)
    }

    @Test
    fun aTwoDecimalAmountIsTransferredToTheCent() {
        val uid = signIn()
        // 10.11 as a float times 100 is 1010.9999.
        val form = submit("10.11")
        assertTrue(waitFor { form.isFinishing })
        // 4250 less 1011 leaves 3239; a truncated 1010 would leave 3240, so this result pins the
        // rounding.
        assertEquals(3239.0, (FirebaseDatabase.readPath("/aap/pony_angels/$uid/balances/EUR") as Number).toDouble(), 0.0)
    }

    @Test
    fun ibanChecksumDecides() {
        // Spaces between the groups are accepted.
        assertTrue("FR76 3000 6000 0112 3456 7890 189".isValidIban())
        assertTrue("DE89370400440532013000".isValidIban())
        // One digit changed breaks the mod-97 check.
        assertFalse("DE89370400440532013001".isValidIban())
        // Lowercase, too short, blank and null are refused.
        assertFalse("de89370400440532013000".isValidIban())
        assertFalse("DE8937".isValidIban())
        assertFalse("".isValidIban())
        assertFalse((null as String?).isValidIban())
    }

    companion object {
        /**
         * Written by the ContextWrapper in the first test and read right after; it is never
         * cleared between tests.
         */
        private var started: Intent? = null

        /**
         * A class rule runs once around every test of the class, while AppReset runs around each
         * test.
         */
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
