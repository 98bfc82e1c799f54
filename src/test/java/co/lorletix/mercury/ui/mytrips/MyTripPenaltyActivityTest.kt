/*
 * Checks the penalty contest form. Ticking a reason and submitting writes a contest record and
 * marks the trip's penalty as contested. A second contest of the same penalty gets a refusal, and
 * the reasons act as a single choice that can also be cleared. contest() waits for the form, ticks
 * the first checkbox, submits, and polls for a showing dialog's message. Each test writes its trip
 * with writeTrip, then builds the screen with launch(), which goes through the screen's own start
 * method.
 */
package co.lorletix.mercury.ui.mytrips

import android.app.Application
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.signIn
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.waitForValue
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root

@RunWith(RobolectricTestRunner::class)
class MyTripPenaltyActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private fun launch(penaltyId: String): MyTripPenaltyActivity {
        return Robolectric.buildActivity(MyTripPenaltyActivity::class.java, startedBy { MyTripPenaltyActivity.start(it, penaltyId) }).setup().get()
    }

    /**
     * Collects every node that has a toggleable state, parent before children, so index 0 is the
     * first reason in tree order.
     */
    private fun checkboxes(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }) + node.children.flatMap { checkboxes(it) }

    private fun checkedCount(screen: MyTripPenaltyActivity) =
        checkboxes(root(screen)).count { it.config[SemanticsProperties.ToggleableState] == ToggleableState.On }

    /** Submits the form with the first reason ticked; returns the text of the dialog that answers. */
    private fun contest(screen: MyTripPenaltyActivity): String {
        assertNotNull(waitFor(screen, "I parked inside a parking zone"))
        // The form must show the rider's email before submitting, because the sent record carries
        // it.
        assertNotNull(waitFor(screen, "rider@example.com"))
        click(checkboxes(root(screen)).first())
        click(find(root(screen), app.getString(R.string.generic_submit))!!)
        // Polls until the latest dialog is showing and returns its message. If none appears it
        // returns an empty string, so the callers' contains checks fail with that empty text as
        // their message.
        return waitForValue {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { it.findViewById<TextView>(R.id.dialog_alert_message)!!.text.toString() }
        } ?: ""
    }

    @Test
    fun contestingAPenaltySendsTheReasonAndConfirms() {
        val uid = signIn()
        writeTrip(uid, "trip-1", penaltyId = "penalty-1")
        val message = contest(launch("penalty-1"))

        assertTrue(message, message.contains(app.getString(R.string.my_trips_challenge_penalty_confirmation_dialog_body)))
        // The contest is stored under the penalty id; ticking the first reason sends
        // parked_in_zone along with the email and the rider's uid.
        val sent = FirebaseDatabase.readPath("/rest/penalty_contests/penalty-1") as Map<*, *>
        assertEquals("parked_in_zone", sent["reason"])
        assertEquals("rider@example.com", sent["email"])
        assertEquals(uid, sent["user_id"])
        // The trip's own penalty status changes too, not only the contest record.
        assertEquals("contested", FirebaseDatabase.readPath("/rest/trips/trip-1/penalty/status"))
    }

    @Test
    fun aPenaltyIsContestedOnlyOnce() {
        val uid = signIn()
        writeTrip(uid, "trip-1", penaltyId = "penalty-1")
        contest(launch("penalty-1"))
        // Clears the recorded dialogs so getLatestDialog cannot hand back the first answer.
        ShadowDialog.reset()

        // A fresh screen for the same penalty; the refusal must come from this second submit.
        val again = contest(launch("penalty-1"))
        assertTrue(again, again.contains("Not contestable"))
    }

    @Test
    fun onlyOneReasonIsTickedAtATime() {
        val uid = signIn()
        writeTrip(uid, "trip-1", penaltyId = "penalty-1")
        val screen = launch("penalty-1")
        assertNotNull(waitFor(screen, "I did not make this ride"))
        // Destructuring takes the first two checkboxes, so at least two reasons must be shown.
        val (first, second) = checkboxes(root(screen))
        click(first)
        assertEquals(1, checkedCount(screen))
        // Ticking a second reason unticks the first, so the count stays at one.
        click(second)
        assertEquals(1, checkedCount(screen))
        assertEquals(ToggleableState.On, checkboxes(root(screen))[1].config[SemanticsProperties.ToggleableState])
        // Clicking the ticked box again clears it, leaving none ticked.
        click(checkboxes(root(screen))[1])
        assertEquals(0, checkedCount(screen))
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
