/*
 * Robolectric tests of the parking onboarding screen. The open helper builds the activity from an
 * intent that may or may not carry a vehicle type, and each test then reads the onboarding
 * ViewPager. With no type, the pager holds four pages, and moving to the last one finishes the
 * activity. For a signed-in, located user whose region config has loaded, the scooter type raises
 * the count to five.
 */
package co.lorletix.mercury.ui.parking

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import app.session.AppSession
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParkingActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private fun open(vehicleType: String?): ParkingActivity {
        val intent = Intent(app, ParkingActivity::class.java).putExtra("EXTRA_VEHICLE_TYPE", vehicleType)
        return Robolectric.buildActivity(ParkingActivity::class.java, intent).setup().get()
    }

    @Test
    fun withoutAVehicleTypeTheStaticPagesShowAndTheLastClosesIt() {
        val screen = open(null)
        val pager = screen.findViewById<ViewPager>(R.id.onboardingViewPager)!!
        assertEquals(4, pager.adapter!!.count)
        // Index 3 is the last of the four pages; selecting it must finish the screen.
        pager.currentItem = 3
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theRegionsInstructionsForTheVehicleTypeAddAPage() {
        signIn()
        locateAt(app)
        // The region config must be present before the screen opens, or the extra page has nothing
        // to come from.
        assertTrue(waitFor { runBlocking { AppSession.regionConfigFlow.first() } != null })
        val screen = open("scooter")
        val pager = screen.findViewById<ViewPager>(R.id.onboardingViewPager)!!
        assertTrue(waitFor { pager.adapter?.count == 5 })
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
