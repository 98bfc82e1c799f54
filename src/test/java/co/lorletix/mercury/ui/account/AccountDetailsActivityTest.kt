/*
 * Drives the account details screen under Robolectric and checks three things: the fields load the
 * signed-in user's name and email, edits are written to the database trimmed, and an invalid email
 * is refused before anything is sent. Each test calls launch, which signs in and waits for
 * AppSession to publish that user before building the activity. AppReset is a per-test rule, while
 * the Backend class rule in the companion is shared by every test in the class.
 */
package co.lorletix.mercury.ui.account

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.signIn
import com.google.firebase.database.FirebaseDatabase
import com.google.android.material.textfield.TextInputEditText
import java.time.Duration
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
class AccountDetailsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** The shared [co.lorletix.mercury.waitFor], with idleFor moving the looper's clock on, so delayed posts (the reload's pause) run too. */
    private fun waitFor(done: () -> Boolean): Boolean = co.lorletix.mercury.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    private fun launch(): AccountDetailsActivity {
        val uid = signIn()
        // The activity is built only after AppSession holds the user signed in here, so the screen
        // starts with a session in place.
        assertTrue(waitFor { AppSession.user.value?.userId == uid })
        return Robolectric.buildActivity(AccountDetailsActivity::class.java, Intent(app, AccountDetailsActivity::class.java))
            .setup().get()
    }

    @Test
    fun theFieldsShowTheUsersNameAndEmail() {
        val activity = launch()
        val name = activity.findViewById<TextInputEditText>(R.id.activity_account_details_name)!!
        val email = activity.findViewById<TextInputEditText>(R.id.activity_account_details_email)!!
        // The fields fill asynchronously, so the test polls for the seeded name first; the email
        // is then read once, on the assumption that the same load set it.
        assertTrue(waitFor { name.text.toString() == "Test Rider" })
        assertEquals("rider@example.com", email.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activity_account_details_name_til)!!.visibility)
    }

    @Test
    fun editedNameAndEmailAreSaved() {
        val activity = launch()
        val uid = AppSession.user.value!!.userId
        val name = activity.findViewById<TextInputEditText>(R.id.activity_account_details_name)!!
        val email = activity.findViewById<TextInputEditText>(R.id.activity_account_details_email)!!
        assertTrue(waitFor { name.text.toString() == "Test Rider" })
        // Padded with spaces to check that saving trims: "  Ada Rider " must come back as "Ada
        // Rider", both in full_name and in the field.
        name.setText("  Ada Rider ")
        email.setText("ada@example.com")
        activity.findViewById<View>(R.id.activity_account_details_save_bt)!!.performClick()
        // The email write is polled because saving completes asynchronously; full_name is read
        // only once, after that.
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/email") == "ada@example.com" })
        assertEquals("Ada Rider", FirebaseDatabase.readPath("/rest/users/$uid/full_name"))
        // The fields are checked again after the save, through the reload whose delayed pause the
        // local waitFor steps the clock past.
        assertTrue(waitFor { name.text.toString() == "Ada Rider" && email.text.toString() == "ada@example.com" })
    }

    @Test
    fun anInvalidEmailIsNotSent() {
        val activity = launch()
        val uid = AppSession.user.value!!.userId
        val name = activity.findViewById<TextInputEditText>(R.id.activity_account_details_name)!!
        assertTrue(waitFor { name.text.toString() == "Test Rider" })
        activity.findViewById<TextInputEditText>(R.id.activity_account_details_email)!!.setText("not-an-email")
        activity.findViewById<View>(R.id.activity_account_details_save_bt)!!.performClick()
        // A single drain of the main looper, not a wait: validation is expected to run on the
        // click itself.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.generic_invalid_email),
            activity.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.activity_account_details_email_til)!!.error)
        // The stored email is still the seeded one, which shows that nothing was written.
        assertEquals("rider@example.com", FirebaseDatabase.readPath("/rest/users/$uid/email"))
    }

    /**
     * A ClassRule on a JvmStatic companion property, so one Backend serves all tests here.
     */
    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
