/*
 * Tests IdentityCheckActivity, which loads a hosted identity-check page in a WebView and closes on
 * the page's callback redirect. redirect passes a synthetic main-frame GET request straight to the
 * WebView's client, so the test can drive the page's ending without loading anything. The tests
 * check the loaded URL's query (reference id is the user's uid, template id comes from the region
 * config) and the result code each callback leaves.
 */
package co.lorletix.mercury.ui.identity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.signIn
import app.session.AppSession
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IdentityCheckActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** The hosted page's redirect at its end, as it reaches the activity's WebView client. */
    private fun redirect(activity: IdentityCheckActivity, url: String): Boolean {
        val webView = activity.findViewById<WebView>(R.id.activity_html_web_view)!!
        // A hand-made request marked as a main-frame redirect with no gesture or headers, matching
        // what the client sees at the end of the page.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        // The client's answer: true means the activity handled the URL itself, false that the
        // WebView would load it.
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
    }

    private fun launch(): Pair<IdentityCheckActivity, String> {
        val uid = signIn()
        val activity = Robolectric.buildActivity(IdentityCheckActivity::class.java, Intent(app, IdentityCheckActivity::class.java))
            .setup().get()
        // Drains the looper so the page load queued by the activity is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to uid
    }

    @Test
    fun aCompletedCheckReturnsOk() {
        val (activity, uid) = launch()
        val page = Uri.parse(shadowOf(activity.findViewById<WebView>(R.id.activity_html_web_view)!!).lastLoadedUrl)
        assertEquals("withpersona.com", page.authority)
        assertEquals(uid, page.getQueryParameter("reference-id"))
        // A callback carrying inquiry-id and status=completed is handled and ends with RESULT_OK.
        assertTrue(redirect(activity, "https://personacallback/?inquiry-id=inq_42&status=completed"))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun thePageOpensWithTheRegionsTemplate() {
        val uid = signIn()
        locateAt(app)
        // Worked example: at most 300 tries, each advancing the clock 50 ms and sleeping 50 ms,
        // about 15 s of real time. The loop waits for the region's id_verification feature and
        // ends silently if it never comes, in which case the template assertion fails.
        var tries = 0
        while (AppSession.regionConfigFlow.let { runBlocking { it.first() } }?.features?.id_verification == null && tries++ < 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50)
        }
        val activity = Robolectric.buildActivity(IdentityCheckActivity::class.java, Intent(app, IdentityCheckActivity::class.java))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = Uri.parse(shadowOf(activity.findViewById<WebView>(R.id.activity_html_web_view)!!).lastLoadedUrl)
        // The template id in the loaded URL comes from the region config awaited above.
        assertEquals("itmpl_paris", page.getQueryParameter("template-id"))
        assertEquals(uid, page.getQueryParameter("reference-id"))
    }

    @Test
    fun aCallbackWithoutInquiryClosesWithoutOk() {
        val (activity, _) = launch()
        // A URL on the page's own host is left to the WebView (false), and the activity stays
        // open.
        assertFalse(redirect(activity, "https://withpersona.com/verify/next"))
        assertFalse(activity.isFinishing)
        // A callback without inquiry-id is still handled and closes the activity, but with
        // RESULT_CANCELED.
        assertTrue(redirect(activity, "https://personacallback/?status=cancelled"))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
