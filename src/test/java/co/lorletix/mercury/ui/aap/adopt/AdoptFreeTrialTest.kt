package co.lorletix.mercury.ui.aap.adopt

import android.app.Application
import android.os.Looper
import adopt.AdoptViewModel
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.signIn
import com.google.firebase.database.FirebaseDatabase
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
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

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun signedInViewModel(): Pair<String, AdoptViewModel> {
        val uid = signIn()
        assertTrue(waitFor { AppSession.user.value?.userId == uid })
        val vm = KoinJavaComponent.get<AdoptViewModel>(AdoptViewModel::class.java)
        vm.observeUser()
        assertTrue(waitFor { !vm.state.value.isLoading })
        return uid to vm
    }

    @Test
    fun aFreeTrialRequestIsSentWithTheUsersPhoneAndEndsInSuccess() {
        val (uid, vm) = signedInViewModel()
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
        vm.resetState()
        vm.applyFreeTrial()
        assertTrue(waitFor { vm.state.value.error != null })
        assertNotNull(vm.state.value.error)
        assertFalse(vm.state.value.isLoading)
        assertFalse(vm.state.value.showSuccess)
    }

    @Test
    fun ownersCannotStartAFreeTrial() {
        val uid = signIn()
        FirebaseDatabase.writePath("/rest/users/$uid/isPonyAngel", true)
        assertTrue(waitFor { AppSession.user.value?.isPonyAngel == true })
        val vm = KoinJavaComponent.get<AdoptViewModel>(AdoptViewModel::class.java)
        vm.observeUser()
        assertTrue(waitFor { !vm.state.value.isLoading })
        assertFalse(vm.state.value.canUseFreeTrial)
    }

    companion object {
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
