/*
 * Drives the legal-information screen under Robolectric and checks where its rows lead. Each test
 * builds the screen through legals() and clicks a row found by its visible title. It then takes
 * the intent recorded as the next started activity and builds the target activity from that same
 * intent to check what it shows. The terms row must open the HTML page with the terms title and
 * URL, and the about row must open a screen showing the version name and code joined by an
 * underscore.
 */
package co.lorletix.mercury.ui.legals

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.BuildConfig
import co.lorletix.mercury.R
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.texts
import co.lorletix.mercury.ui.about.AboutActivity
import co.lorletix.mercury.ui.web.HtmlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LegalsActivityTest {
    /**
     * Intents are built against the application context, and started activities are read back from
     * its shadow.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * setup() takes the screen through create, start and resume, so its view tree exists before
     * find and click run.
     */
    private fun legals() = Robolectric.buildActivity(LegalsActivity::class.java, Intent(app, LegalsActivity::class.java)).setup().get()

    @Test
    fun termsRowOpensTheTermsPage() {
        val title = app.getString(R.string.terms_and_conditions)
        // The row is looked up by its title among clickable nodes only; the !! makes a missing row
        // fail here rather than inside click.
        click(find(root(legals()), title, clickable = true)!!)
        // nextStartedActivity takes the intent off Robolectric's queue of started activities, so
        // it is read once and kept for building the next screen.
        val next = shadowOf(app).nextStartedActivity!!
        assertEquals(HtmlActivity::class.java.name, next.component?.className)
        // Building HtmlActivity from the recorded intent shows that the extras the row sends are
        // enough for the page to set its title and load the URL.
        val page = Robolectric.buildActivity(HtmlActivity::class.java, next).setup().get()
        assertEquals(title, page.findViewById<android.widget.TextView>(R.id.toolbarTitle)!!.text.toString())
        assertEquals(app.getString(R.string.terms_and_conditions_url), shadowOf(page.findViewById<WebView>(R.id.activity_html_web_view)!!).lastLoadedUrl)
    }

    @Test
    fun aboutRowShowsTheVersion() {
        click(find(root(legals()), app.getString(R.string.about_pony), clickable = true)!!)
        val next = shadowOf(app).nextStartedActivity!!
        assertEquals(AboutActivity::class.java.name, next.component?.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java, next).setup().get()
        // The text must equal VERSION_NAME, an underscore, then VERSION_CODE as one whole string
        // among the screen's texts.
        assertNotNull(texts(root(about)).find { it == "${BuildConfig.VERSION_NAME}_${BuildConfig.VERSION_CODE}" })
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
