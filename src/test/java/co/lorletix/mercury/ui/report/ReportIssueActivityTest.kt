/*
 * Robolectric tests of the issue report screen. Text is typed by invoking each Compose field's
 * SetText action and idling the main looper. Parts are ticked by clicking toggleable nodes, and a
 * photo is returned through the shadow activity's result. The first test submits, waits for the
 * goodbye text, and checks the report stored at /rest/user_reports/0. The second stops the
 * backend, submits, idles for a while, and expects the submit button to still be there with no
 * goodbye.
 */
package co.lorletix.mercury.ui.report

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.signIn
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import java.io.File
import org.junit.Assert.assertEquals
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
class ReportIssueActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * Every node that accepts SetText, in tree order with parents before children, so index 0 is
     * the first text field on screen and index 1 the second.
     */
    private fun fields(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { SemanticsActions.SetText in it.config }) + node.children.flatMap { fields(it) }

    /**
     * Invokes the field's SetText action as typing would, then idles the main looper so
     * recomposition runs before the next lookup.
     */
    private fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aReportWithPartsPhotoAndTextIsSentAndConfirmed() {
        val uid = signIn()
        val screen = Robolectric.buildActivity(ReportIssueActivity::class.java, Intent(app, ReportIssueActivity::class.java)).setup().get()

        // The vehicle id is typed in lower case; the stored report below holds it upper-cased as
        // E00001.
        type(fields(root(screen)).first(), "e00001")
        val brakes = waitFor(screen, "Brakes")!!
        // No frame number field is shown for this vehicle.
        assertEquals(null, find(root(screen), "Frame number"))
        // The checkbox is the sibling of the Brakes label that carries a toggleable state.
        click(brakes.parent!!.children.first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null })

        click(find(root(screen), app.getString(R.string.camera_take_pic))!!)
        // The photo button starts an activity for result; answering RESULT_OK with a file URI
        // completes it, and idling lets the screen take the photo.
        val picker = shadowOf(screen).nextStartedActivityForResult
        val photo = File(app.cacheDir, "damage.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(Looper.getMainLooper()).idle()

        type(fields(root(screen))[1], "The brakes do not stop the bike")
        click(find(root(screen), app.getString(R.string.help_issue_submit))!!)

        assertNotNull(waitFor(screen, app.getString(R.string.help_issue_close_goodbye)))
        // The first report written is at index 0 of /rest/user_reports.
        val sent = FirebaseDatabase.readPath("/rest/user_reports/0") as Map<*, *>
        assertEquals(uid, sent["user_id"])
        assertEquals("E00001", sent["vehicle_id"])
        assertEquals(listOf("brakes"), sent["damaged_parts"])
        assertEquals("The brakes do not stop the bike", sent["comment"])
        // The photo URL keeps the local file: URI that was returned, and it is printed if the
        // check fails.
        assertTrue(sent["photo_url"].toString(), sent["photo_url"].toString().startsWith("file:"))
    }

    @Test
    fun aReportThatCannotBeSentIsNotConfirmed() {
        signIn()
        val screen = Robolectric.buildActivity(ReportIssueActivity::class.java, Intent(app, ReportIssueActivity::class.java)).setup().get()
        type(fields(root(screen)).first(), "e00001")
        assertNotNull(waitFor(screen, "Brakes"))
        type(fields(root(screen))[1], "The brakes do not stop the bike")
        // Offline: the report cannot reach the backend.
        BackendStandIn.stop()
        try {
            click(find(root(screen), app.getString(R.string.help_issue_submit))!!)
            // Forty rounds of idling with 50 ms sleeps, about two seconds, give the failed send
            // time to settle before checking that no confirmation appeared.
            repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            assertNull(find(root(screen), app.getString(R.string.help_issue_close_goodbye)))
            // The submit button is still offered, so the rider can try again.
            assertNotNull(find(root(screen), app.getString(R.string.help_issue_submit)))
        } finally {
            BackendStandIn.start()
        }
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
