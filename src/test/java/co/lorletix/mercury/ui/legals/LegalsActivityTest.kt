package co.lorletix.mercury.ui.legals

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import co.lorletix.mercury.AppReset
import org.junit.AfterClass
import org.junit.BeforeClass
import co.lorletix.mercury.BuildConfig
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.about.AboutActivity
import co.lorletix.mercury.ui.web.HtmlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LegalsActivityTest {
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
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && SemanticsActions.OnClick in n.config
        } ?: node.children.firstNotNullOfOrNull { find(it, text) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun legals() = Robolectric.buildActivity(LegalsActivity::class.java, Intent(app, LegalsActivity::class.java)).setup().get()

    @Test
    fun termsRowOpensTheTermsPage() {
        val title = app.getString(R.string.terms_and_conditions)
        find(root(legals()), title)!!.config[SemanticsActions.OnClick].action!!.invoke()
        val next = shadowOf(app).nextStartedActivity!!
        assertEquals(HtmlActivity::class.java.name, next.component?.className)
        val page = Robolectric.buildActivity(HtmlActivity::class.java, next).setup().get()
        assertEquals(title, page.findViewById<android.widget.TextView>(R.id.toolbarTitle)!!.text.toString())
        assertEquals(app.getString(R.string.terms_and_conditions_url), shadowOf(page.findViewById<WebView>(R.id.activity_html_web_view)!!).lastLoadedUrl)
    }

    @Test
    fun aboutRowShowsTheVersion() {
        find(root(legals()), app.getString(R.string.about_pony))!!.config[SemanticsActions.OnClick].action!!.invoke()
        val next = shadowOf(app).nextStartedActivity!!
        assertEquals(AboutActivity::class.java.name, next.component?.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java, next).setup().get()
        assertNotNull(texts(root(about)).find { it == "${BuildConfig.VERSION_NAME}_${BuildConfig.VERSION_CODE}" })
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() {
            BackendStandIn.start()
        }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendStandIn.stop()
    }
}
