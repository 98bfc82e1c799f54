/*
 * Drives the missing-info form on MissingInfoActivity through its Compose semantics tree, finding
 * fields by label, setting their text and pressing Submit. launch() signs in, waits for the
 * session and the prefilled name and email, then fills the address fields both tests share. Each
 * test adds the remaining fields and submits. pressSubmit() waits for the next started screen and
 * tears the activity down, after which the tests check the fields written under the user's
 * /rest/users record.
 */
package co.lorletix.mercury.ui.aap

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.runUntil
import co.lorletix.mercury.signIn
import co.lorletix.mercury.texts
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MissingInfoActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * Set by launch(); activity and the helpers below fail if used before it.
     */
    private lateinit var controller: ActivityController<MissingInfoActivity>
    private val activity get() = controller.get()

    /** Types [value] into the text field labelled [label]. */
    private fun type(label: String, value: String) {
        // Searches the unmerged semantics tree for the first node that both accepts text and
        // carries the label; on a miss the error lists every text on the screen.
        val field = find(root(activity, merged = false)) { SemanticsActions.SetText in it.config && label in texts(it) } ?: error("no field $label in ${texts(root(activity, merged = false))}")
        // Calls the field's own SetText action, as typing would, then idles the main looper so the
        // change is composed before the next lookup.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun launch(): String {
        val uid = signIn()
        // The screen reads the session's user, so it is opened only once the session holds the
        // signed-in uid.
        assertTrue(waitFor { AppSession.user.value?.userId == uid })
        controller = Robolectric.buildActivity(MissingInfoActivity::class.java, Intent(app, MissingInfoActivity::class.java))
            .setup()
        // The prefilled first name and email show that the user's record has reached the form
        // before anything is typed.
        val loaded = waitFor { root(activity, merged = false).let { find(it, "Test") != null && find(it, "rider@example.com") != null } }
        // On failure the message is everything the screen shows.
        assertTrue(texts(root(activity, merged = false)).toString(), loaded)
        type("Address", "12 rue de la Paix")
        type("Post code", "75002")
        type("City", "Paris")
        type("Country", "France")
        return uid
    }

    /**
     * The first clickable node showing SUBMIT; the !! fails the test if there is none.
     */
    private fun submit(): SemanticsNode = find(root(activity, merged = false)) { SemanticsActions.OnClick in it.config && "SUBMIT" in texts(it) }!!

    /** Presses Submit and returns the screen it opens. */
    private fun pressSubmit(): Intent? {
        submit().config[SemanticsActions.OnClick].action!!.invoke()
        var next: Intent? = null
        // nextStartedActivity is consumed when read, so the first non-null intent is kept in next;
        // polls for up to 20 000 ms.
        assertTrue(runUntil(20_000) { shadowOf(app).nextStartedActivity?.also { next = it } != null })
        // The map's start clears this screen from the task: end it, so its spinner stops asking for frames (a frame
        // still asked for when the test ends would leave the next test's compositions without any).
        controller.pause().stop().destroy()
        // Runs whatever the teardown posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        return next
    }

    @Test
    fun theCompletedFormIsSavedOnTheUserAndOpensTheMap() {
        val uid = launch()
        // Entered day first: 01/02/1990 is stored below as 1990-02-01.
        type("Date of birth", "01/02/1990")
        assertEquals(FindBikesActivity::class.java.name, pressSubmit()?.component?.className)
        assertEquals("1990-02-01", FirebaseDatabase.readPath("/rest/users/$uid/birth_date"))
        assertEquals("12 rue de la Paix", FirebaseDatabase.readPath("/rest/users/$uid/address"))
        assertEquals("Paris", FirebaseDatabase.readPath("/rest/users/$uid/city"))
        // The prefilled first name is saved along with the typed fields.
        assertEquals("Test", FirebaseDatabase.readPath("/rest/users/$uid/first_name"))
    }

    @Test
    fun aProfessionalSubmitsOnlyWithACompanyAndItsNumber() {
        val uid = launch()
        // Ticks the first toggleable node, the professional switch, after which the company fields
        // can be typed into.
        click(find(root(activity, merged = false)) { SemanticsProperties.ToggleableState in it.config }!!)
        type("Company", "ACME Bikes")
        // Submit stays disabled with only the company name and enables once its number is filled.
        assertTrue(SemanticsProperties.Disabled in submit().config)
        type("Company number", "12345678")
        assertFalse(SemanticsProperties.Disabled in submit().config)
        assertEquals(FindBikesActivity::class.java.name, pressSubmit()?.component?.className)
        assertEquals(true, FirebaseDatabase.readPath("/rest/users/$uid/is_professional"))
        assertEquals("12345678", FirebaseDatabase.readPath("/rest/users/$uid/siret"))
        assertEquals("ACME Bikes", FirebaseDatabase.readPath("/rest/users/$uid/company_name"))
        // No date of birth is typed in this test, and none is saved.
        assertNull(FirebaseDatabase.readPath("/rest/users/$uid/birth_date"))
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
