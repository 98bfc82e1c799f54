/*
 * Checks ErrorActivity's intent contract: an integer code extra picks the message, a free-text
 * extra fills a second view, and Close finishes with RESULT_OK. When the code is missing, the
 * activity falls back to the unknown-error message and leaves the extra view empty.
 */
package co.lorletix.mercury.ui.error

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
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
class ErrorActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * setup() takes the activity through create, start and resume with the given intent before it
     * is returned.
     */
    private fun launch(intent: Intent) = Robolectric.buildActivity(ErrorActivity::class.java, intent).setup().get()

    @Test
    fun theCodeChoosesTheMessageAndCloseReturnsOk() {
        val intent = Intent(app, ErrorActivity::class.java)
            .putExtra("co.lorletix.mercury.EXTRA_ERROR", 6)
            .putExtra("co.lorletix.mercury.EXTRA_MESSAGE", "lock 42")
        val activity = launch(intent)
        // The test pins code 6 to the Bluetooth-not-enabled message and shows the free text
        // unchanged.
        assertEquals(app.getString(R.string.flow_bluetooth_not_enabled), activity.findViewById<TextView>(R.id.message)!!.text.toString())
        assertEquals("lock 42", activity.findViewById<TextView>(R.id.extra)!!.text.toString())
        activity.findViewById<android.view.View>(R.id.close)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun anUnknownOrMissingCodeShowsTheUnknownError() {
        // An intent with no extras at all: neither a code nor a message is present.
        val activity = launch(Intent(app, ErrorActivity::class.java))
        assertEquals(app.getString(R.string.flow_unknown_error), activity.findViewById<TextView>(R.id.message)!!.text.toString())
        assertEquals("", activity.findViewById<TextView>(R.id.extra)!!.text.toString())
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
