/*
 * Checks the adopt screen's free-trial request and links, partly through AdoptActivity's Compose
 * UI and partly by calling the Koin-built AdoptViewModel directly. A signed-in test waits for the
 * session to hold its uid before building the screen or view model. View model tests call
 * observeUser, wait for loading to end, then read the state flags and the request stored under
 * /aap/free_trial_requests. Screen tests act only on buttons that are present and enabled, because
 * a disabled one is treated as missing, and read dialogs and started intents through Robolectric's
 * shadows.
 */
package co.lorletix.mercury.ui.aap.adopt

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import co.lorletix.mercury.R
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import adopt.AdoptViewModel
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The adopt pitch's free-trial request, through the view model the app's Koin modules build. */
@RunWith(RobolectricTestRunner::class)
class AdoptFreeTrialTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private fun signedInViewModel(): Pair<String, AdoptViewModel> {
        val uid = signIn()
        assertTrue(waitFor { AppSession.user.value?.userId == uid })
        // Built by the app's Koin modules, so it works with the same backend and session as the
        // app.
        val vm = KoinJavaComponent.get<AdoptViewModel>(AdoptViewModel::class.java)
        // The state is read only after observeUser has been called and isLoading has cleared.
        vm.observeUser()
        assertTrue(waitFor { !vm.state.value.isLoading })
        return uid to vm
    }

    /** The enabled button showing [text] on [activity]'s screen. */
    private fun button(activity: Activity, text: String): SemanticsNode? =
        find(root(activity), text, clickable = true)?.takeIf { SemanticsProperties.Disabled !in it.config }

    @Test
    fun theScreensFreeTrialButtonSendsTheRequestAndShowsTheWaitDialog() {
        val uid = signIn()
        assertTrue(waitFor { AppSession.user.value?.userId == uid })
        // setup() takes the activity through create, start and resume before its buttons are
        // searched.
        val activity = Robolectric.buildActivity(AdoptActivity::class.java, Intent(app, AdoptActivity::class.java)).setup().get()
        assertTrue(waitFor { button(activity, "Start free trial") != null })
        // Clicks the node found again once it is enabled.
        click(button(activity, "Start free trial")!!)
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals(app.getString(R.string.aap_free_trial_wait_modal_title),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_alert_title)!!.text.toString())
        // The request is stored under the uid and holds the user's phone number.
        assertEquals("+33600000001", FirebaseDatabase.readPath("/aap/free_trial_requests/$uid/phone_number"))
    }

    @Test
    fun theWebsiteAndFaqLinksOpenTheirPages() {
        // No sign-in is done for this test.
        val activity = Robolectric.buildActivity(AdoptActivity::class.java, Intent(app, AdoptActivity::class.java)).setup().get()
        // Waits for the enabled button, clicks it and returns the next intent the app started,
        // which Robolectric records instead of opening.
        fun tap(text: String): Intent {
            assertTrue(waitFor { button(activity, text) != null })
            click(button(activity, text)!!)
            return shadowOf(app).nextStartedActivity
        }
        val website = tap(app.getString(R.string.aap_adopt_website_cta))
        // The website opens in an outside viewer, at the adopt site's #map anchor.
        assertEquals(Intent.ACTION_VIEW, website.action)
        assertEquals(app.getString(R.string.adopt_web_site) + "#map", website.dataString)
        val faq = tap(app.getString(R.string.aap_adopt_question))
        // The FAQ opens in the app's own HtmlActivity, which receives its address in the URL
        // extra.
        assertEquals(co.lorletix.mercury.ui.web.HtmlActivity::class.java.name, faq.component!!.className)
        assertEquals(app.getString(R.string.aap_faq_link), faq.getStringExtra("URL"))
    }

    @Test
    fun aFreeTrialRequestIsSentWithTheUsersPhoneAndEndsInSuccess() {
        val (uid, vm) = signedInViewModel()
        // A fresh signed-in user who is not an owner may start a trial.
        assertTrue(vm.state.value.canUseFreeTrial)
        vm.applyFreeTrial()
        assertTrue(waitFor { vm.state.value.showSuccess })
        // Success ends the loading, so the screen can show its dialog.
        assertFalse(vm.state.value.isLoading)
        assertEquals("+33600000001", FirebaseDatabase.readPath("/aap/free_trial_requests/$uid/phone_number"))
    }

    @Test
    fun aSecondRequestIsRefused() {
        val (_, vm) = signedInViewModel()
        vm.applyFreeTrial()
        assertTrue(waitFor { vm.state.value.showSuccess })
        // resetState clears the first success, so the flags checked below come from the second
        // request alone.
        vm.resetState()
        vm.applyFreeTrial()
        // The second request for the same user ends in an error rather than a success.
        assertTrue(waitFor { vm.state.value.error != null })
        assertNotNull(vm.state.value.error)
        assertFalse(vm.state.value.isLoading)
        assertFalse(vm.state.value.showSuccess)
    }

    @Test
    fun ownersCannotStartAFreeTrial() {
        val uid = signIn()
        // Marks the user as an owner in their record; the session follows the record, which the
        // next wait checks.
        FirebaseDatabase.writePath("/rest/users/$uid/isPonyAngel", true)
        assertTrue(waitFor { AppSession.user.value?.isPonyAngel == true })
        // Built only after the session shows the owner flag, so observeUser starts from that user.
        val vm = KoinJavaComponent.get<AdoptViewModel>(AdoptViewModel::class.java)
        vm.observeUser()
        assertTrue(waitFor { !vm.state.value.isLoading })
        assertFalse(vm.state.value.canUseFreeTrial)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
