package co.lorletix.mercury.ui.documents

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.R
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.signIn
import com.google.firebase.database.FirebaseDatabase
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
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

    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun root(): SemanticsNode =
        ((activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest)
            .semanticsOwner.unmergedRootSemanticsNode

    private fun find(node: SemanticsNode, test: (SemanticsNode) -> Boolean): SemanticsNode? =
        node.takeIf(test) ?: node.children.firstNotNullOfOrNull { find(it, test) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun click(text: String) {
        assertTrue(text, waitFor { find(root()) { SemanticsActions.OnClick in it.config && text in texts(it) } != null })
        find(root()) { SemanticsActions.OnClick in it.config && text in texts(it) }!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(label: String, value: String) {
        val field = find(root()) { SemanticsActions.SetText in it.config && label in texts(it) }!!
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
        assertTrue(waitFor { "School pass" !in texts(root()) })
        click(app.getString(R.string.generic_next))
        type(app.getString(R.string.transport_pass_txiktxak_card_holder_label), "Test Rider")
        type(app.getString(R.string.transport_pass_txiktxak_card_number_label), "123456")
        type(app.getString(R.string.transport_pass_your_documents_birth_date_label), "01/02/1990")
        click(app.getString(R.string.camera_take_pic))
        // the picker answers with a photo of the pass
        val photo = File(app.cacheDir, "pass.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        click(app.getString(R.string.generic_next))
        assertTrue(waitFor { app.getString(R.string.generic_success) in texts(root()) })
        val pass = FirebaseDatabase.readPath("/rest/users/$uid/transport_passes/navigo") as Map<*, *>
        assertEquals("Test Rider", pass["name"])
        assertEquals("123456", pass["pass_id"])
        assertEquals("1990-02-01", pass["birth_date"])
        val stored = File(Uri.parse(pass["pass_picture_url"] as String).path!!)
        assertTrue(stored.readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        // back on the list, the pass shows its holder
        click(app.getString(R.string.generic_next))
        assertTrue(waitFor { "Test Rider" in texts(root()) && "Navigo pass" in texts(root()) })
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() {
            BackendStandIn.start()
        }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendStandIn.stop()
    }
}
