/*
 * Robolectric tests of the receipts list. Receipts are written straight into /receipts/uid in the
 * shape the backend stores them. The list is opened, and its RecyclerView rows are read through
 * their TextViews. One test checks newest-first order, and that tapping a row starts the detail
 * screen with that receipt. The other checks paging: a full page of 20 ends in a footer, and
 * showing the footer loads the rest.
 */
package co.lorletix.mercury.ui.receipt

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.data.payment.model.Receipt
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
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
class ReceiptListActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** A charge of [uid] as the backend keeps it (a paid top-up writes one). */
    private fun writeReceipt(uid: String, id: String, createdAt: String, type: String = "Top-up") =
        FirebaseDatabase.writePath("/receipts/$uid/$id", mapOf(
            "_id" to id, "transaction_type_localized" to type, "created_at" to createdAt, "last4" to "4242",
            "payment_intent" to mapOf("amount_received" to 1000, "currency" to "EUR"),
        ))

    /**
     * Depth-first walk collecting the text of every TextView under a view, so a row's labels can
     * be checked whatever its layout.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun open(): RecyclerView =
        Robolectric.buildActivity(ReceiptListActivity::class.java, Intent(app, ReceiptListActivity::class.java)).setup().get()
            .findViewById(R.id.activity_receipt_recycler)!!

    @Test
    fun theRidersReceiptsShowNewestFirstAndOpenTheirDetails() {
        val uid = signIn()
        writeReceipt(uid, "re_1", "2025-01-01T10:00:00Z", "Deposit")
        writeReceipt(uid, "re_2", "2025-02-01T10:00:00Z")
        val list = open()
        // re_2 has the later created_at, so it is row 0 even though it was written second.
        assertTrue(waitFor { list.childCount == 2 })
        assertTrue(texts(list.getChildAt(0)).contains("Top-up"))
        assertTrue(texts(list.getChildAt(1)).contains("Deposit"))
        list.getChildAt(1).performClick()
        // The detail screen is started through the application, so its intent is taken from the
        // app's shadow and must carry the tapped receipt as a Parcelable.
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(ReceiptDetailActivity::class.java.name, detail.component?.className)
        assertEquals("re_1", detail.getParcelableExtra("EXTRA_RECEIPT", Receipt::class.java)!!.id)
    }

    @Test
    fun aFullPageEndsInAFooterThatLoadsTheNextPage() {
        val uid = signIn()
        (1..25).forEach { writeReceipt(uid, "re_%02d".format(it), "2025-01-%02dT10:00:00Z".format(it)) }
        val list = open()
        // A page holds 20 receipts; the footer after them asks for the next page when it shows.
        assertTrue(waitFor { list.adapter?.itemCount == 21 })
        // Position 20 is the footer. Bringing it into view loads the last five receipts, and with
        // no full page left the count becomes 25 rather than 26.
        list.scrollToPosition(20)
        assertTrue(waitFor { list.adapter?.itemCount == 25 })
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
