/*
 * Walks the documents screen through adding a transport pass from start to end: choose a pass type
 * offered in the region, fill in holder, number and birth date, answer the photo picker with a
 * local file, then submit. locateAt supplies the region and signIn the user, and the activity is
 * built only once AppSession holds that user. The stored record under the user's transport_passes
 * is then checked field by field, including that its picture points at a file with the same bytes.
 * Local click and type helpers find nodes in the unmerged Compose semantics tree by their visible
 * text.
 */
package co.lorletix.mercury.ui.documents

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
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
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.texts
import com.google.firebase.database.FirebaseDatabase
import java.io.File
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
class MyDocumentsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private lateinit var activity: MyDocumentsActivity

    /** The shared [co.lorletix.mercury.waitFor], with idleFor moving the looper's clock on, so delayed posts run too. */
    private fun waitFor(done: () -> Boolean): Boolean = co.lorletix.mercury.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    private fun click(text: String) {
        // A lambda rather than a value, so every poll searches the current tree. A node must have
        // OnClick as well as the text, so a plain label never matches.
        val button = { find(root(activity, merged = false)) { SemanticsActions.OnClick in it.config && text in texts(it) } }
        // The text is the assertion message, so a failure names the button that never appeared.
        assertTrue(text, waitFor { button() != null })
        click(button()!!)
    }

    private fun type(label: String, value: String) {
        // No wait here: the field must already be shown, or the !! fails.
        val field = find(root(activity, merged = false)) { SemanticsActions.SetText in it.config && label in texts(it) }!!
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTransportPassIsUploaded() {
        val uid = signIn()
        locateAt(app)
        assertTrue(waitFor { AppSession.user.value?.userId == uid })
        activity = Robolectric.buildActivity(MyDocumentsActivity::class.java, Intent(app, MyDocumentsActivity::class.java)).setup().get()
        // the region accepts the Navigo pass; the disabled school pass is not offered
        click("Navigo pass")
        assertTrue(waitFor { "School pass" !in texts(root(activity, merged = false)) })
        click(app.getString(R.string.generic_next))
        type(app.getString(R.string.transport_pass_txiktxak_card_holder_label), "Test Rider")
        type(app.getString(R.string.transport_pass_txiktxak_card_number_label), "123456")
        // Entered as day/month/year: "01/02/1990" is expected stored as "1990-02-01".
        type(app.getString(R.string.transport_pass_your_documents_birth_date_label), "01/02/1990")
        click(app.getString(R.string.camera_take_pic))
        // the picker answers with a photo of the pass
        val photo = File(app.cacheDir, "pass.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The camera button is expected to start a GET_CONTENT request for a result. The test
        // takes that pending request and answers it with the file's URI, as a picker would.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        click(app.getString(R.string.generic_next))
        assertTrue(waitFor { app.getString(R.string.generic_success) in texts(root(activity, merged = false)) })
        val pass = FirebaseDatabase.readPath("/rest/users/$uid/transport_passes/navigo") as Map<*, *>
        assertEquals("Test Rider", pass["name"])
        assertEquals("123456", pass["pass_id"])
        assertEquals("1990-02-01", pass["birth_date"])
        // The picture URL is parsed as a URI with a local path, and its file must hold exactly the
        // bytes written above.
        val stored = File(Uri.parse(pass["pass_picture_url"] as String).path!!)
        assertTrue(stored.readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        // back on the list, the pass shows its holder
        click(app.getString(R.string.generic_next))
        // The holder and the pass name must both be on the list screen.
        assertTrue(waitFor { "Test Rider" in texts(root(activity, merged = false)) && "Navigo pass" in texts(root(activity, merged = false)) })
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
