/*
 * Tests the splash screen's routing under Robolectric, launched through the package's launcher
 * intent with an optional deep link. The cases cover a first run that goes to the tutorial, a
 * config read without its cache stamp, a blocking outdated-version dialog and a dismissable update
 * suggestion. They also cover pending terms accepted one at a time, a term whose acceptance cannot
 * be sent and terms already accepted. Database writes set up each case before launch. The terms UI
 * is searched through the semantics tree of its container, with polling, because nothing is drawn.
 */
package co.lorletix.mercury.ui.splash

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsNode
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.config.ConfigRepository
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.signIn
import co.lorletix.mercury.nextScreen
import co.lorletix.mercury.R
import co.lorletix.mercury.root
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.waitForValue
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.tutorial.TutorialActivity
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.database.FirebaseDatabase
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * Using the real launcher intent exercises the same entry as a home-screen start; a link, if
     * given, becomes its data URI.
     */
    private fun launch(link: String? = null): SplashScreenActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        link?.let { launcher.data = Uri.parse(it) }
        return Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().get()
    }

    /** Waits until the session holds the signed-in user's record with the terms state the test wrote. */
    private fun userLoaded(terms: (Map<String, Boolean>?) -> Boolean) = waitFor { terms(AppSession.user.value?.need_terms_approval) }

    @Test
    fun firstRunGoesToTheTutorial() {
        launch()
        // With no sign-in and no stored state, the splash goes on to the tutorial.
        assertEquals(TutorialActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    @Test
    fun aConfigWithoutItsCacheStampIsStillRead() {
        // Writing null removes the stamp; the config is then read directly through the repository
        // on an IO coroutine.
        FirebaseDatabase.writePath("/config/cache_timestamp", null)
        var config: GeneralConfig? = null
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { GlobalContext.get().get<ConfigRepository>().observeConfig().first() }.onSuccess { config = it }
        }
        // If the read fails, runCatching leaves config null, waitForValue finds no value and the
        // assertion on stripe fails.
        assertNotNull(waitForValue { config }?.stripe)
    }

    @Test
    fun outdatedVersionBlocksAndSuggestedUpdateCanBeDismissed() {
        FirebaseDatabase.writePath("/config/client_versions/android/main", mapOf("1700" to "outdated"))
        launch()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val blocking = ShadowDialog.getLatestDialog()
        assertTrue(blocking.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        // The outdated dialog must block: it cannot be cancelled, and no next screen is started.
        assertFalse(shadowOf(blocking).isCancelable)

        // 1637 is the build's version code, as SettingsActivityTest pins it, so this marks the
        // running app as only having an update suggested.
        FirebaseDatabase.writePath("/config/client_versions/android/main", mapOf("1637" to "suggest_update"))
        launch()
        // There is no condition to poll for here, so the test gives the splash a fixed twenty
        // rounds of idling and sleeping.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val suggestion = ShadowDialog.getLatestDialog()
        assertTrue(shadowOf(suggestion).isCancelable)
        // Dismissing the suggestion lets the launch carry on to the tutorial.
        suggestion.dismiss()
        assertEquals(TutorialActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    /**
     * The terms screen's button [cta], once the screen shows [title] and not [gone] (laid out here: Robolectric draws
     * nothing).
     */
    private fun termsButton(splash: SplashScreenActivity, title: String, cta: String, gone: String? = null): SemanticsNode? = waitForValue {
        // The container's semantics root is read only once the terms composition has been added as
        // a child.
        val terms = splash.findViewById<ViewGroup>(R.id.activity_cgu_view)?.takeIf { it.childCount > 0 }?.let { root(it) }
        // The button is returned only when the expected title shows and the previous one has gone;
        // otherwise null makes waitForValue retry.
        if (terms != null && find(terms, title) != null && (gone == null || find(terms, gone) == null)) find(terms, cta, clickable = true) else null
    }

    @Test
    fun pendingTermsAreAcceptedOneByOneThenTheAppGoesOn() {
        val uid = signIn()
        // Only the terms marked true are pending, so old_terms is never shown.
        FirebaseDatabase.writePath("/rest/users/$uid/need_terms_approval", mapOf("pony_terms" to true, "ride_rules" to true, "old_terms" to false))
        // Launching before the user record carries the terms could route past them.
        userLoaded { it?.get("ride_rules") == true }
        val splash = launch()
        click(termsButton(splash, "Terms of use", "Accept")!!)
        // The remaining term shows its own title.
        click(termsButton(splash, "Ride rules", "Accept", gone = "Terms of use")!!)
        // After the last pending term is accepted, the splash continues as on a normal first run.
        assertEquals(TutorialActivity::class.java.name, nextScreen(app)?.component?.className)
        fun accepted() = listOf("pony_terms", "ride_rules").map { FirebaseDatabase.readPath("/rest/users/$uid/need_terms_approval/$it") }
        // The acceptances reach the database asynchronously, each pending flag turning false.
        waitFor { accepted() == listOf(false, false) }
        assertEquals(listOf(false, false), accepted())
    }

    @Test
    fun aTermWhoseAcceptanceIsNotSentIsStillAsked() {
        // The backend is stopped after the screen shows, so only the acceptance request fails.
        val uid = signIn()
        FirebaseDatabase.writePath("/rest/users/$uid/need_terms_approval", mapOf("pony_terms" to true))
        userLoaded { it?.get("pony_terms") == true }
        val splash = launch()
        val accept = termsButton(splash, "Terms of use", "Accept")!!
        // Offline: the acceptance cannot reach the backend.
        BackendStandIn.stop()
        // The finally block restarts the backend even when an assertion fails, so later tests find
        // it running.
        try {
            click(accept)
            // A fixed forty rounds give a failed request time to settle, since success has no
            // event to wait for.
            repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            assertNull(shadowOf(app).nextStartedActivity)
            assertTrue(termsButton(splash, "Terms of use", "Accept") != null)
            // The flag is still true in the database and the term is still on screen.
            assertEquals(true, FirebaseDatabase.readPath("/rest/users/$uid/need_terms_approval/pony_terms"))
        } finally {
            BackendStandIn.start()
        }
    }

    @Test
    fun termsAlreadyAcceptedAreNotAskedAgain() {
        val uid = signIn()
        FirebaseDatabase.writePath("/rest/users/$uid/need_terms_approval", mapOf("pony_terms" to false))
        // A term already marked false is skipped entirely.
        userLoaded { it?.get("pony_terms") == false }
        launch()
        assertEquals(TutorialActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    @Test
    fun aScanLinkOpensTheMapOnTheScanner() {
        // The scan link routes past the tutorial straight to the map, whose path extra tells it to
        // open the scanner.
        val next = launch("https://pony.example/app/scan").let { nextScreen(app) }!!
        assertEquals(FindBikesActivity::class.java.name, next.component?.className)
        assertEquals("EXTRA_REDIRECT_TO_SCAN", next.getStringExtra(FindBikesActivity.EXTRA_DL_PATH))
    }

    /**
     * One backend rule serves every test in the class.
     */
    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
