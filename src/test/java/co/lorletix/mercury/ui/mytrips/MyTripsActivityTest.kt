/*
 * Follows the account screen's My trips row to the trips menu, and from the menu to the trip
 * history and the receipt list. The account screen is built after sign-in and location. The test
 * waits for its documents row as the sign that the account state has loaded. It then clicks the
 * first clickable node at or after the My trips title, in depth-first order. The intent recorded
 * for that click builds the menu, and each later click is checked through the next started
 * activity.
 */
package co.lorletix.mercury.ui.mytrips

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.signIn
import co.lorletix.mercury.ui.myaccount.MyAccountActivity
import co.lorletix.mercury.ui.receipt.ReceiptListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root

@RunWith(RobolectricTestRunner::class)
class MyTripsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    @Test
    fun theAccountsMyTripsRowOpensTheTripsMenuOfHistoryAndReceipts() {
        signIn()
        locateAt(app)
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(app, MyAccountActivity::class.java)).setup().get()
        // The rows lead to their screens once the account's state has loaded (Paris shows the documents row then).
        assertNotNull(waitFor(account, "Your documents"))
        // The row's button follows its title.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        val nodes = all(root(account))
        // The title node is found in the tree by text, and its position in the flattened list is
        // then located by matching node ids.
        val title = nodes.indexOfFirst { it.id == find(root(account), "My trips")!!.id }
        // drop keeps the title node, so a clickable title would itself be clicked.
        click(nodes.drop(title).first { SemanticsActions.OnClick in it.config })
        val trips = shadowOf(app).nextStartedActivity
        assertEquals(MyTripsActivity::class.java.name, trips.component?.className)

        val menu = Robolectric.buildActivity(MyTripsActivity::class.java, trips).setup().get()
        // waitFor returns the node once the menu shows it, so the click also waits for the menu to
        // load.
        click(waitFor(menu, "See all trips")!!)
        // Each nextStartedActivity call takes the next recorded intent, so the history and receipt
        // screens are checked in click order.
        assertEquals(MyTripsHistoryActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        click(find(root(menu), "Receipt")!!)
        assertEquals(ReceiptListActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
