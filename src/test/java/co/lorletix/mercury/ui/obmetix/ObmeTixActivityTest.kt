package co.lorletix.mercury.ui.obmetix

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.runUntil
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.texts
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.waitForValue
import com.google.firebase.database.FirebaseDatabase
import com.stripe.android.PaymentConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObmeTixActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    @Test
    fun toppingUpWithTheSavedCardGrowsTheBalance() {
        val uid = signIn()
        // The top-up is sent with the device's position; locating the device starts the session again
        // (a test before this one ended it), and Stripe is set up once the session has read the account.
        locateAt(app)
        waitForValue { runCatching { PaymentConfiguration.getInstance(app) }.getOrNull() }
        // The screens read the signed-in user's record, which the session loads after the sign-in.
        waitForValue { AppSession.user.value }
        val before = (FirebaseDatabase.readPath("/rest/users/$uid/creditBalance") as Number).toLong()
        var intent: Intent? = null
        ObmeTixActivity.start(object : ContextWrapper(app) {
            override fun startActivity(started: Intent) { intent = started }
        })
        val activity = Robolectric.buildActivity(ObmeTixActivity::class.java, intent).setup().get()
        // The default option (10.00) is chosen and the saved card selected, so the button pays.
        val topUp = waitForValue { find(root(activity), "Top up", clickable = true)?.takeIf { SemanticsProperties.Disabled !in it.config } }
        assertNotNull("the top-up button is enabled", topUp)
        click(topUp!!)
        assertNotNull("the success screen shows, not " + texts(root(activity)), waitFor(activity, "Top-up done"))
        assertEquals(before + 1000, (FirebaseDatabase.readPath("/rest/users/$uid/creditBalance") as Number).toLong())
    }

    @Test
    fun aFailedLoadIsRetriedWithoutAPaymentMethod() {
        // A new rider: no saved card, and a record with no currency yet, so the balance cannot load.
        val uid = signIn("+33600000002")
        locateAt(app)
        waitForValue { AppSession.user.value }
        var intent: Intent? = null
        ObmeTixActivity.start(object : ContextWrapper(app) {
            override fun startActivity(started: Intent) { intent = started }
        })
        val activity = Robolectric.buildActivity(ObmeTixActivity::class.java, intent).setup().get()
        val retry = waitForValue { find(root(activity), "Retry", clickable = true)?.takeIf { SemanticsProperties.Disabled !in it.config } }
        assertNotNull("Retry is enabled, on " + texts(root(activity)), retry)
        FirebaseDatabase.writePath("/rest/users/$uid/currency", "EUR")
        waitForValue { AppSession.user.value?.currency }
        retry!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue("the form loads again", shownSoon(activity, "Choose an amount"))
    }

    /** Whether [activity] shows [text] within 30 s, without idling: a load that never ends keeps its spinner turning. */
    private fun shownSoon(activity: Activity, text: String): Boolean {
        val compose = generateSequence(activity.findViewById<View>(android.R.id.content)) { (it as? ViewGroup)?.getChildAt(0) }
            .filterIsInstance<ViewRootForTest>().first()
        return runUntil {
            compose.measureAndLayoutForTest()
            find(compose.semanticsOwner.rootSemanticsNode, text) != null
        }
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
