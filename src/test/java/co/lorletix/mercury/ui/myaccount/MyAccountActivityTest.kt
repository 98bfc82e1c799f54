/*
 * Checks where the plans and balance rows of the account screen lead, first for a signed-in rider
 * and then with no rider. Tests call launch() to build the screen into the activity field, then
 * call pressRow() for each row. pressRow walks the unmerged semantics tree in order, finds the
 * first node whose text equals the title, and clicks the first clickable node at or after it. It
 * returns the class of the activity that click started. Signed in, the rows open the plans and
 * top-up screens; signed out, both lead to sign-in.
 */
package co.lorletix.mercury.ui.myaccount

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.click
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.texts
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.ui.auth.AuthActivity
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity
import co.lorletix.mercury.ui.plans.PlansActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
class MyAccountActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * Set by launch() and read by pressRow, so every test must launch before pressing a row.
     */
    private lateinit var activity: MyAccountActivity

    /**
     * Flattens the tree depth first, parent before children, so list order follows tree order,
     * which pressRow needs to find a row's button after its title.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** Presses the button of the row titled [title] and returns the screen it opens. */
    private fun pressRow(title: String): String? {
        val all = nodes(root(activity, merged = false))
        // A node matches when any one of its texts equals the title exactly; -1 when none does,
        // which the next assertion reports with all visible texts.
        val at = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == title } }
        assertTrue("no row $title in ${texts(root(activity, merged = false))}", at >= 0)
        // drop(at) keeps the title node itself, so a clickable title is clicked directly;
        // otherwise the first clickable node after it is taken as the row's button.
        click(all.drop(at).first { SemanticsActions.OnClick in it.config })
        // Null when the click started nothing; each call takes one intent off the queue, so the
        // two presses in a test are checked in turn.
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    private fun launch() {
        activity = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(app, MyAccountActivity::class.java)).setup().get()
    }

    @Test
    fun aSignedInRidersRowsOpenTheirPlansAndTopUp() {
        val uid = signIn()
        locateAt(app)
        // runBlocking makes each poll wait for the region config flow's first value; the test goes
        // on only once that value is non-null and the session user is the rider just signed in.
        assertTrue(waitFor { runBlocking { AppSession.regionConfigFlow.first() } != null && AppSession.user.value?.userId == uid })
        launch()
        // Paris enables transport passes: the documents row shows once the account's state has loaded.
        assertTrue(waitFor { "Your documents" in texts(root(activity, merged = false)) })
        assertEquals(PlansActivity::class.java.name, pressRow("Plans"))
        assertEquals(ObmeTixActivity::class.java.name, pressRow("Balance"))
    }

    @Test
    fun signedOutTheRowsLeadToSignIn() {
        launch()
        // Signed out, the test only waits for the Plans row to appear before pressing.
        assertTrue(waitFor { "Plans" in texts(root(activity, merged = false)) })
        assertEquals(AuthActivity::class.java.name, pressRow("Plans"))
        assertEquals(AuthActivity::class.java.name, pressRow("Balance"))
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
