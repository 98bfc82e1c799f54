package co.lorletix.mercury.ui.myaccount

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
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
import co.lorletix.mercury.ui.auth.AuthActivity
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity
import co.lorletix.mercury.ui.plans.PlansActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyAccountActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private lateinit var controller: ActivityController<MyAccountActivity>
    private val activity get() = controller.get()

    /** Ends the screen, so nothing of it still asks for a frame when the next test starts. */
    @After
    fun endScreen() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun root(): SemanticsNode =
        ((activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest)
            .semanticsOwner.unmergedRootSemanticsNode

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Presses the button of the row titled [title] and returns the screen it opens. */
    private fun pressRow(title: String): String? {
        val all = nodes(root())
        val at = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == title } }
        assertTrue("no row $title in ${texts(root())}", at >= 0)
        all.drop(at).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    private fun launch() {
        controller = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(app, MyAccountActivity::class.java)).setup()
    }

    @Test
    fun aSignedInRidersRowsOpenTheirPlansAndTopUp() {
        val uid = signIn()
        locateAt(app)
        assertTrue(waitFor { runBlocking { AppSession.regionConfigFlow.first() } != null && AppSession.user.value?.userId == uid })
        launch()
        // Paris enables transport passes: the documents row shows once the account's state has loaded.
        assertTrue(waitFor { "Your documents" in texts(root()) })
        assertEquals(PlansActivity::class.java.name, pressRow("Plans"))
        assertEquals(ObmeTixActivity::class.java.name, pressRow("Balance"))
    }

    @Test
    fun signedOutTheRowsLeadToSignIn() {
        launch()
        assertTrue(waitFor { "Plans" in texts(root()) })
        assertEquals(AuthActivity::class.java.name, pressRow("Plans"))
        assertEquals(AuthActivity::class.java.name, pressRow("Balance"))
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
