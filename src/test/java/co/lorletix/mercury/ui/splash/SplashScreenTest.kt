package co.lorletix.mercury.ui.splash

import android.app.Application
import android.content.Intent
import android.net.Uri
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
import co.lorletix.mercury.signIn
import co.lorletix.mercury.nextScreen
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.tutorial.TutorialActivity
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.database.FirebaseDatabase
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private fun launch(link: String? = null): SplashScreenActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        link?.let { launcher.data = Uri.parse(it) }
        return Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().get()
    }

    /** Waits until the session holds the signed-in user's record with the terms state the test wrote. */
    private fun userLoaded(terms: (Map<String, Boolean>?) -> Boolean) = repeat(1200) {
        if (terms(AppSession.user.value?.need_terms_approval)) return
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
    }

    private fun findClickable(node: SemanticsNode, text: String): SemanticsNode? =
        node.takeIf { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && SemanticsActions.OnClick in n.config }
            ?: node.children.firstNotNullOfOrNull { findClickable(it, text) }

    @Test
    fun firstRunGoesToTheTutorial() {
        launch()
        assertEquals(TutorialActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    @Test
    fun outdatedVersionBlocksAndSuggestedUpdateCanBeDismissed() {
        FirebaseDatabase.writePath("/config/client_versions/android/main", mapOf("1700" to "outdated"))
        launch()
        repeat(1200) {
            if (ShadowDialog.getLatestDialog()?.isShowing == true) return@repeat
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        val blocking = ShadowDialog.getLatestDialog()
        assertTrue(blocking.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(shadowOf(blocking).isCancelable)

        FirebaseDatabase.writePath("/config/client_versions/android/main", mapOf("1637" to "suggest_update"))
        launch()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val suggestion = ShadowDialog.getLatestDialog()
        assertTrue(shadowOf(suggestion).isCancelable)
        suggestion.dismiss()
        assertEquals(TutorialActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    /**
     * The terms screen's button [cta], once the screen shows [title] and not [gone] (laid out here: Robolectric draws
     * nothing).
     */
    private fun termsButton(splash: SplashScreenActivity, title: String, cta: String, gone: String? = null): SemanticsNode? {
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            val compose = (splash.findViewById<ViewGroup>(R.id.activity_cgu_view)?.getChildAt(0) as? ViewRootForTest)
            compose?.measureAndLayoutForTest()
            val root = compose?.semanticsOwner?.rootSemanticsNode
            if (root != null && findText(root, title) && (gone == null || !findText(root, gone))) findClickable(root, cta)?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun findText(node: SemanticsNode, text: String): Boolean =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || node.children.any { findText(it, text) }

    @Test
    fun pendingTermsAreAcceptedOneByOneThenTheAppGoesOn() {
        val uid = signIn()
        FirebaseDatabase.writePath("/rest/users/$uid/need_terms_approval", mapOf("pony_terms" to true, "ride_rules" to true, "old_terms" to false))
        userLoaded { it?.get("ride_rules") == true }
        val splash = launch()
        termsButton(splash, "Terms of use", "Accept")!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The remaining term shows its own title.
        termsButton(splash, "Ride rules", "Accept", gone = "Terms of use")!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(TutorialActivity::class.java.name, nextScreen(app)?.component?.className)
        fun accepted() = listOf("pony_terms", "ride_rules").map { FirebaseDatabase.readPath("/rest/users/$uid/need_terms_approval/$it") }
        repeat(40) {
            if (accepted() == listOf(false, false)) return@repeat
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertEquals(listOf(false, false), accepted())
    }

    @Test
    fun termsAlreadyAcceptedAreNotAskedAgain() {
        val uid = signIn()
        FirebaseDatabase.writePath("/rest/users/$uid/need_terms_approval", mapOf("pony_terms" to false))
        userLoaded { it?.get("pony_terms") == false }
        launch()
        assertEquals(TutorialActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    @Test
    fun aScanLinkOpensTheMapOnTheScanner() {
        val next = launch("https://pony.example/app/scan").let { nextScreen(app) }!!
        assertEquals(FindBikesActivity::class.java.name, next.component?.className)
        assertEquals("EXTRA_REDIRECT_TO_SCAN", next.getStringExtra(FindBikesActivity.EXTRA_DL_PATH))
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
