package co.lorletix.mercury.ui.transfer

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.extensions.isValidIban
import app.format.formatBalance
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.R
import co.lorletix.mercury.entities.Cash
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TransferTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    @Test
    fun completedTransferShowsAmountAndAccount() {
        TransferCompletedActivity.start(app.applicationContext.let { ctx ->
            object : android.content.ContextWrapper(ctx) {
                override fun startActivity(intent: Intent) {
                    started = intent
                }
            }
        }, "FR7630006000011234567890189", Cash(1250, "EUR"))
        val intent = started!!
        val activity = Robolectric.buildActivity(TransferCompletedActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(formatBalance(Cash(1250, "EUR")),
            activity.findViewById<EditText>(R.id.activity_transfer_completed_amount)!!.text.toString())
        assertEquals("FR7630006000011234567890189",
            activity.findViewById<EditText>(R.id.activity_transfer_completed_account)!!.text.toString())
        activity.findViewById<android.view.View>(R.id.activity_transfer_completed_validate_bt)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ibanChecksumDecides() {
        assertTrue("FR76 3000 6000 0112 3456 7890 189".isValidIban())
        assertTrue("DE89370400440532013000".isValidIban())
        // One digit changed breaks the mod-97 check.
        assertFalse("DE89370400440532013001".isValidIban())
        // Lowercase, too short, blank and null are refused.
        assertFalse("de89370400440532013000".isValidIban())
        assertFalse("DE8937".isValidIban())
        assertFalse("".isValidIban())
        assertFalse((null as String?).isValidIban())
    }

    companion object {
        private var started: Intent? = null

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            BackendStandIn.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            BackendStandIn.stop()
        }
    }
}
