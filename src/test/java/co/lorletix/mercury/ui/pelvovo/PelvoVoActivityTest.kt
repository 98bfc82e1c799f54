package co.lorletix.mercury.ui.pelvovo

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
class PelvoVoActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private fun root(activity: ComponentActivity): SemanticsNode {
        shadowOf(Looper.getMainLooper()).idle()
        val compose = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        return compose.semanticsOwner.rootSemanticsNode
    }

    private fun find(node: SemanticsNode, text: String): SemanticsNode? =
        node.takeIf { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                SemanticsActions.OnClick in n.config && SemanticsProperties.Disabled !in n.config
        } ?: node.children.firstNotNullOfOrNull { find(it, text) }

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

    /** Opens the deposit screen as the account screen does, once the session knows the region. */
    private fun openDeposit(): PelvoVoActivity {
        waitFor { runCatching { PaymentConfiguration.getInstance(app) }.getOrNull() }
        locateAt(app)
        // The screens read the signed-in user's record, which the session loads after the sign-in.
        waitFor { AppSession.user.value }
        var intent: Intent? = null
        PelvoVoActivity.start(object : ContextWrapper(app) {
            override fun startActivity(started: Intent) { intent = started }
        })
        return Robolectric.buildActivity(PelvoVoActivity::class.java, intent).setup().get()
    }

    private fun click(activity: ComponentActivity, text: String) {
        val button = waitFor { find(root(activity), text) }
        assertNotNull("$text is offered, not " + texts(root(activity)), button)
        button!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun aHeldDepositIsAskedBackThenTheRequestWithdrawn() {
        val uid = signIn()
        FirebaseDatabase.writePath("/rest/users/$uid/deposit", mapOf("amount" to 5000, "currency" to "EUR"))
        val activity = openDeposit()
        click(activity, "Refund the deposit")
        click(activity, "Cancel refund")
        assertNotNull(waitFor { find(root(activity), "Refund the deposit") })
        assertEquals("authorised", FirebaseDatabase.readPath("/rest/users/$uid/status"))
    }

    @Test
    fun theDepositIsPaidWithTheSavedCard() {
        val uid = signIn()
        // A user not yet authorised, with no deposit held, is asked for the region's deposit.
        FirebaseDatabase.writePath("/rest/users/$uid/status", null)
        val activity = openDeposit()
        click(activity, "Pay the deposit")
        assertNotNull(waitFor { find(root(activity), "Refund the deposit") })
        assertEquals(5000L, (FirebaseDatabase.readPath("/rest/users/$uid/deposit/amount") as Number).toLong())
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
