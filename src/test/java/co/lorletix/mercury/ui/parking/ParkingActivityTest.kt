package co.lorletix.mercury.ui.parking

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.R
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.signIn
import app.backend.BackendStandIn
import app.session.AppSession
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ParkingActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private fun pumpUntil(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun open(vehicleType: String?): ParkingActivity {
        val intent = Intent(app, ParkingActivity::class.java).putExtra("EXTRA_VEHICLE_TYPE", vehicleType)
        return Robolectric.buildActivity(ParkingActivity::class.java, intent).setup().get()
    }

    @Test
    fun withoutAVehicleTypeTheStaticPagesShowAndTheLastClosesIt() {
        val screen = open(null)
        val pager = screen.findViewById<ViewPager>(R.id.onboardingViewPager)!!
        assertEquals(4, pager.adapter!!.count)
        pager.currentItem = 3
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theRegionsInstructionsForTheVehicleTypeAddAPage() {
        signIn()
        locateAt(app)
        assertTrue(pumpUntil { runBlocking { AppSession.regionConfigFlow.first() } != null })
        val screen = open("scooter")
        val pager = screen.findViewById<ViewPager>(R.id.onboardingViewPager)!!
        assertTrue(pumpUntil { pager.adapter?.count == 5 })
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
