package co.lorletix.mercury.ui.findbike

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import app.prefs.AppPreferences
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.nextScreen
import co.lorletix.mercury.signIn
import co.lorletix.mercury.ui.auth.AuthActivity
import co.lorletix.mercury.ui.settings.SettingsActivity
import co.lorletix.mercury.ui.splash.SplashScreenActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.google.firebase.database.FirebaseDatabase
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FindBikesActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** Runs the main looper until [done] holds or about five seconds pass. */
    private fun pumpUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aReturningUserLandsOnTheMapWithTheSeededVehicles() {
        AppPreferences(app).setSeenTutorial(true)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup()
        val next = nextScreen(app)!!
        assertEquals(FindBikesActivity::class.java.name, next.component?.className)

        val map = Robolectric.buildActivity(FindBikesActivity::class.java, next).setup().get()
        pumpUntil { map.presenter.vehicles.value.size == 3 }
        assertEquals(listOf("B00001", "E00001", "S00001"), map.presenter.vehicles.value.map { it.id }.sorted())

        // The scooter filter button hides the scooters, a second tap shows them again.
        map.binding.activityFindBikesTopViewScooterBt.performClick()
        assertEquals(listOf("B00001", "E00001"), map.presenter.vehicles.value.map { it.id }.sorted())
        map.binding.activityFindBikesTopViewScooterBt.performClick()
        assertEquals(3, map.presenter.vehicles.value.size)
    }

    @Test
    fun aDeepLinkOpensItsScreenOverTheMap() {
        // Signed out, a link to the account's trips opens the sign-in screen.
        val trips = Intent(app, FindBikesActivity::class.java).putExtra(FindBikesActivity.EXTRA_DL_PATH, "trips")
        Robolectric.buildActivity(FindBikesActivity::class.java, trips).setup()
        assertEquals(AuthActivity::class.java.name, nextScreen(app)?.component?.className)

        // Signed in, the settings link opens the settings.
        signIn()
        val settings = Intent(app, FindBikesActivity::class.java).putExtra(FindBikesActivity.EXTRA_DL_PATH, "settings")
        Robolectric.buildActivity(FindBikesActivity::class.java, settings).setup()
        assertEquals(SettingsActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    @Test
    fun theDrawerHeadsWithTheRidersFirstNameAndStatsAndHidesTheFleetEntries() {
        AppPreferences(app).setSeenTutorial(true)
        val uid = signIn()
        FirebaseDatabase.writePath("/rest/users/$uid/stats", mapOf("numberOfRides" to 7, "distance" to 12000.0))
        val map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        val drawer = map.binding.activityFindBikesDrawer
        pumpUntil { drawer.userName.text.toString() == "Test" && drawer.userStats.ridesNumber.text.toString() == "7" }
        assertEquals("Test", drawer.userName.text.toString())
        assertEquals("7", drawer.userStats.ridesNumber.text.toString())
        // 12 km at the region's 100 g per km.
        assertEquals("1200 g", drawer.userStats.co2.text.toString())
        assertFalse(drawer.myFleetButton.isShown)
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
