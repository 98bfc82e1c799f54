/*
 * Robolectric test of the pricing and plans screen for a user signed in and located in Paris. It
 * waits for the region config, opens the screen, waits for its loading state to settle, then
 * subscribes directly to the view model's pricing stream to read the map the screen gets. The
 * map's keys and night prices are checked against the region's data.
 */
package co.lorletix.mercury.ui.pricingandplans

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.data.config.model.NightPricing
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loading.LoadingController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pricing.VehiclePricingEntity

@RunWith(RobolectricTestRunner::class)
class PricingAndPlansActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * Signs in and locates the user, then waits until the region config flow has a value, since
     * the pricing depends on the region.
     */
    private fun signedInInParis() {
        signIn()
        locateAt(app)
        assertTrue(waitFor { runBlocking { AppSession.regionConfigFlow.first() } != null })
    }

    @Test
    fun theRegionsEnabledVehicleTypesShowWithTheirNightPricing() {
        signedInInParis()
        val screen = Robolectric.buildActivity(PricingAndPlansActivity::class.java).setup().get()
        // The spinner gives way to the pricing once it has arrived.
        assertTrue(waitFor { LoadingController.currentState(screen) == 1056 })

        var pricing: Map<String, Pair<VehiclePricingEntity, NightPricing?>>? = null
        // The subscription keeps only the latest emission in pricing and is disposed once a value
        // arrives, so it does not outlive the test.
        val subscription = screen.pricingViewModel.observeVehiclePricing().subscribe { pricing = it }
        assertTrue(waitFor { pricing != null })
        subscription.dispose()
        // Bicycles are priced in Paris but not enabled there; scooters have a night price, e-bikes none.
        assertEquals(setOf("scooter", "ebike"), pricing!!.keys)
        // The scooter's night price is 40, starting at local hour 22.
        assertEquals(40, pricing!!["scooter"]!!.second!!.price)
        assertEquals(22, pricing!!["scooter"]!!.second!!.local_time_start_at)
        assertNull(pricing!!["ebike"]!!.second)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
