/*
 * Sets the session's region through reflection on AppSession's private region flow. The tests here
 * drive FenriBexViewModel, taken from Koin, through onClaimClicked alone: Idle to Ready to Result
 * to Ended. One test also checks the play time recorded in the database. The other checks that the
 * backend answers a second CouponApi.claim on the same day with HTTP 429.
 */
package co.lorletix.mercury.fenribex

import app.fenribex.FenriBexStage
import app.fenribex.FenriBexViewModel
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.plans.awaitBackground
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import coupon.CouponApi
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Puts the session in [region], as the region lookup does once the device has a position. */
fun enterRegion(region: String?) {
    // The cast checks only the class MutableStateFlow; the String? element type is unchecked.
    @Suppress("UNCHECKED_CAST")
    (AppSession::class.java.getDeclaredField("region").apply { isAccessible = true }.get(AppSession) as MutableStateFlow<String?>).value = region
}

@RunWith(RobolectricTestRunner::class)
class FenriBexViewModelTest {
    @get:Rule
    val reset = AppReset()

    @After
    fun leaveRegion() = enterRegion(null)

    @Test
    fun theWheelTurnsOnceADayThenCountsDown() {
        val uid = signIn()
        enterRegion("paris")
        // Resolved from the Koin context the app started, so it shares the session the sign-in
        // filled.
        val vm: FenriBexViewModel = GlobalContext.get().get()
        assertTrue(waitFor { vm.uiState.value.fenriBexStartAt == 6 && vm.uiState.value.stage == FenriBexStage.Idle })

        vm.onClaimClicked()
        // The first click changes the stage synchronously, without any backend call.
        assertEquals(FenriBexStage.Ready, vm.uiState.value.stage)
        vm.onClaimClicked()
        assertTrue(waitFor { vm.uiState.value.stage is FenriBexStage.Result })
        val result = vm.uiState.value.stage as FenriBexStage.Result
        assertTrue(result.reward in listOf("1_free_unlock", "1_free_ride", "1_discounted_ride", "try_again"))
        // A benefit id is present exactly when the reward is not "try_again".
        assertEquals(result.reward != "try_again", result.benefitId != null)
        assertNotNull(FirebaseDatabase.readPath("/rest/users/$uid/last_brand_game_timestamp"))

        // Once the session has the new play time, leaving the result shows the countdown to the next day.
        assertTrue(waitFor { vm.uiState.value.lastFenriBexTs != null })
        // A third click from Result leads to Ended only after lastFenriBexTs has arrived.
        vm.onClaimClicked()
        assertTrue(waitFor { vm.uiState.value.stage is FenriBexStage.Ended })
        assertTrue(vm.uiState.value.ended)
    }

    @Test
    fun theBackendRefusesASecondSpinTheSameDay() {
        signIn()
        val api: CouponApi = GlobalContext.get().get()
        // The first claim must succeed, since an exception here fails the test, so that the second
        // one reaches the same-day refusal.
        awaitBackground { api.claim() }
        val second = runCatching { awaitBackground { api.claim() } }.exceptionOrNull()
        // If the second claim succeeded, second is null and the cast throws, failing the test.
        assertEquals(429, (second as HttpException).code())
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
