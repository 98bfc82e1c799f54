package co.lorletix.mercury.ui.auth

import android.app.Application
import android.content.Intent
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
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val phone = "+33600000001"

    @get:Rule
    val reset = AppReset()

    private lateinit var activity: AuthActivity

    private fun root(): SemanticsNode =
        (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
            .getChildAt(0).let { (it as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode }

    private fun find(node: SemanticsNode, test: (SemanticsNode) -> Boolean): SemanticsNode? =
        node.takeIf(test) ?: node.children.firstNotNullOfOrNull { find(it, test) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /** Pumps the main looper until [done] holds, while background work posts to it. */
    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Types [value] into the form's field. */
    private fun type(value: String) {
        assertTrue(waitFor { find(root()) { SemanticsActions.SetText in it.config } != null && "Next" in texts(root()) })
        find(root()) { SemanticsActions.SetText in it.config }!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Presses Next. */
    private fun clickNext() {
        val button = find(root()) { n -> SemanticsActions.OnClick in n.config && "Next" in texts(n) }!!
        button.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun launch() {
        activity = Robolectric.buildActivity(AuthActivity::class.java, Intent(app, AuthActivity::class.java)).setup().get()
    }

    private fun enterPhoneAndWaitForCode(phone: String = this.phone) {
        launch()
        type(phone)
        clickNext()
        assertTrue(waitFor { PhoneAuthProvider.lastCodeSentTo(phone) != null && "Code" in texts(root()) })
    }

    @Test
    fun theRightCodeSignsTheSeededUserIn() {
        enterPhoneAndWaitForCode()
        type(PhoneAuthProvider.lastCodeSentTo(phone)!!)
        clickNext()
        assertTrue(waitFor { activity.isFinishing })
        assertEquals(phone, FirebaseAuth.getInstance().currentUser?.phoneNumber)
        assertTrue(waitFor { AppSession.user.value?.phoneNumber == phone })
        assertEquals("Test Rider", AppSession.user.value?.full_name)
    }

    @Test
    fun aNewNumberSignsUpThenSavesItsEmail() {
        val number = "+33611220099"
        enterPhoneAndWaitForCode(number)
        type(PhoneAuthProvider.lastCodeSentTo(number)!!)
        clickNext()
        // Its new record has no email: the form asks for one.
        assertTrue(waitFor { app.getString(R.string.generic_email_address) in texts(root()) })
        type("new.rider@example.com")
        clickNext()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertTrue(waitFor { FirebaseDatabase.readPath("/rest/users/$uid/email") == "new.rider@example.com" })
        assertEquals(number, FirebaseDatabase.readPath("/rest/users/$uid/phoneNumber"))
    }

    @Test
    fun aWrongCodeIsRefused() {
        enterPhoneAndWaitForCode()
        val wrong = ((PhoneAuthProvider.lastCodeSentTo(phone)!!.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        type(wrong)
        clickNext()
        assertTrue(waitFor { "An error occurred." in texts(root()) })
        assertFalse(activity.isFinishing)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNotNull(find(root()) { "Code" in texts(it) })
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
