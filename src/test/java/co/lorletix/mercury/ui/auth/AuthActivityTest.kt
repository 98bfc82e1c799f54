/*
 * Exercises the phone sign-in flow of AuthActivity, a Compose form, by searching its unmerged
 * semantics tree, typing through a node's SetText action and pressing "Next".
 * enterPhoneAndWaitForCode launches the activity, submits a number and waits until the test
 * PhoneAuthProvider has recorded a code for it and the form shows its code step. Tests then type
 * that code, or one changed on purpose, and read the outcome from FirebaseAuth, AppSession and
 * database paths.
 */
package co.lorletix.mercury.ui.auth

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.texts
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The number of the seeded user whose name the first test expects in the session.
     */
    private val phone = "+33600000001"

    @get:Rule
    val reset = AppReset()

    private lateinit var activity: AuthActivity

    /** Types [value] into the form's field. */
    private fun type(value: String) {
        // Waits until a text field and Next are both on screen, so typing never hits a form that
        // is between steps.
        assertTrue(waitFor { find(root(activity, merged = false)) { SemanticsActions.SetText in it.config } != null && "Next" in texts(root(activity, merged = false)) })
        // The first node with SetText receives the value directly, with no key events; draining
        // the looper afterwards lets the new state recompose.
        find(root(activity, merged = false)) { SemanticsActions.SetText in it.config }!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Presses Next. */
    private fun clickNext() = click(find(root(activity, merged = false), "Next")!!)

    private fun launch() {
        activity = Robolectric.buildActivity(AuthActivity::class.java, Intent(app, AuthActivity::class.java)).setup().get()
    }

    private fun enterPhoneAndWaitForCode(phone: String = this.phone) {
        launch()
        type(phone)
        clickNext()
        // Both the recorded code and the "Code" label are required, so the form has reached its
        // code step before anything is typed.
        assertTrue(waitFor { PhoneAuthProvider.lastCodeSentTo(phone) != null && "Code" in texts(root(activity, merged = false)) })
    }

    @Test
    fun theRightCodeSignsTheSeededUserIn() {
        enterPhoneAndWaitForCode()
        type(PhoneAuthProvider.lastCodeSentTo(phone)!!)
        clickNext()
        // A right code finishes the activity; the user record then reaches AppSession later, hence
        // the separate wait.
        assertTrue(waitFor { activity.isFinishing })
        assertEquals(phone, FirebaseAuth.getInstance().currentUser?.phoneNumber)
        assertTrue(waitFor { AppSession.user.value?.phoneNumber == phone })
        assertEquals("Test Rider", AppSession.user.value?.full_name)
    }

    @Test
    fun aNewNumberSignsUpThenSavesItsEmail() {
        // A number unknown to the seeded backend, so verifying it creates a new user record.
        val number = "+33611220099"
        enterPhoneAndWaitForCode(number)
        type(PhoneAuthProvider.lastCodeSentTo(number)!!)
        clickNext()
        // Its new record has no email: the form asks for one.
        assertTrue(waitFor { app.getString(R.string.generic_email_address) in texts(root(activity, merged = false)) })
        type("new.rider@example.com")
        clickNext()
        // Read only after the code was accepted, when currentUser is set.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/email") == "new.rider@example.com" })
        assertEquals(number, FirebaseDatabase.readPath("/rest/users/$uid/phoneNumber"))
    }

    @Test
    fun aWrongCodeIsRefused() {
        enterPhoneAndWaitForCode()
        // Worked example: code "123456" becomes "123457", and "999999" wraps to 0, which padStart
        // turns into "000000". The result always differs from the sent code and keeps six digits.
        val wrong = ((PhoneAuthProvider.lastCodeSentTo(phone)!!.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        type(wrong)
        clickNext()
        assertTrue(waitFor { "An error occurred." in texts(root(activity, merged = false)) })
        // After a refusal the activity stays open, nobody is signed in and the code step is still
        // shown.
        assertFalse(activity.isFinishing)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNotNull(find(root(activity, merged = false)) { "Code" in texts(it) })
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
