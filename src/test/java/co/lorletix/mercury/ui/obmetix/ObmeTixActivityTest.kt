package co.lorletix.mercury.ui.obmetix

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.signIn
import com.google.firebase.database.FirebaseDatabase
import com.stripe.android.PaymentConfiguration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ObmeTixActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private fun root(activity: ComponentActivity): SemanticsNode {
        shadowOf(Looper.getMainLooper()).idle()
        val compose = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        return compose.semanticsOwner.rootSemanticsNode
    }

    private fun find(node: SemanticsNode, text: String, clickable: Boolean = false): SemanticsNode? =
        node.takeIf { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                (!clickable || (SemanticsActions.OnClick in n.config && SemanticsProperties.Disabled !in n.config))
        } ?: node.children.firstNotNullOfOrNull { find(it, text, clickable) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun <T> waitFor(found: () -> T?): T? {
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun toppingUpWithTheSavedCardGrowsTheBalance() {
        val uid = signIn()
        // The top-up is sent with the device's position; locating the device starts the session again
        // (a test before this one ended it), and Stripe is set up once the session has read the account.
        locateAt(app)
        waitFor { runCatching { PaymentConfiguration.getInstance(app) }.getOrNull() }
        // The screens read the signed-in user's record, which the session loads after the sign-in.
        waitFor { AppSession.user.value }
        val before = (FirebaseDatabase.readPath("/rest/users/$uid/creditBalance") as Number).toLong()
        var intent: Intent? = null
        ObmeTixActivity.start(object : ContextWrapper(app) {
            override fun startActivity(started: Intent) { intent = started }
        })
        val activity = Robolectric.buildActivity(ObmeTixActivity::class.java, intent).setup().get()
        // The default option (10.00) is chosen and the saved card selected, so the button pays.
        val topUp = waitFor { find(root(activity), "Top up", clickable = true) }
        assertNotNull("the top-up button is enabled", topUp)
        topUp!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertNotNull("the success screen shows, not " + texts(root(activity)), waitFor { find(root(activity), "Top-up done") })
        assertEquals(before + 1000, (FirebaseDatabase.readPath("/rest/users/$uid/creditBalance") as Number).toLong())
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStandIn.start()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStandIn.stop()
        }
    }
}
