/*
 * Covers the map screen FindBikesActivity: the route from the splash screen, the vehicle filter,
 * deep links, the side drawer, the outstanding-payment sheet, the marketing banner and the prize
 * wheel. Each test sets its state first (tutorial seen, sign-in, database writes, location) and
 * only then builds the activity, which reads that state as it starts. Screens the map opens are
 * checked by the class name of the next started intent, through nextScreen or the application
 * shadow, and are never launched themselves.
 */
package co.lorletix.mercury.ui.findbike

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.nextScreen
import co.lorletix.mercury.signIn
import co.lorletix.mercury.ui.auth.AuthActivity
import co.lorletix.mercury.ui.settings.SettingsActivity
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity
import co.lorletix.mercury.ui.scanbike.ScanQrCodeActivity
import co.lorletix.mercury.ui.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.google.firebase.database.FirebaseDatabase
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import co.lorletix.mercury.R
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.ui.fenribex.FenriBexActivity
import co.lorletix.mercury.ui.help.HelpActivity
import co.lorletix.mercury.ui.myaccount.MyAccountActivity
import co.lorletix.mercury.ui.mytrips.MyTripsHistoryActivity
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.ui.plans.PlansActivity
import co.lorletix.mercury.ui.referral.ReferralActivity
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class FindBikesActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    @Test
    fun aReturningUserLandsOnTheMapWithTheSeededVehicles() {
        // With the tutorial marked as seen, the splash is expected to route straight to the map.
        AppPreferences(app).setSeenTutorial(true)
        // The package's launcher intent, so the splash starts the way the system would start it.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup()
        val next = nextScreen(app)!!
        assertEquals(FindBikesActivity::class.java.name, next.component?.className)

        // The map is built from the exact intent the splash sent, extras included.
        val map = Robolectric.buildActivity(FindBikesActivity::class.java, next).setup().get()
        // The result is not asserted; the next assertEquals reports the ids actually loaded.
        waitFor { map.presenter.vehicles.value.size == 3 }
        // The seed holds three vehicles; sorting makes the check independent of the order they
        // arrive in.
        assertEquals(listOf("B00001", "E00001", "S00001"), map.presenter.vehicles.value.map { it.id }.sorted())

        // The scooter filter button hides the scooters, a second tap shows them again.
        map.binding.activityFindBikesTopViewScooterBt.performClick()
        // Checked straight after the click with no wait, so the filter is expected to apply to
        // presenter.vehicles at once.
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
        // A second activity instance, built after signIn, with the same deep-link extra key.
        val settings = Intent(app, FindBikesActivity::class.java).putExtra(FindBikesActivity.EXTRA_DL_PATH, "settings")
        Robolectric.buildActivity(FindBikesActivity::class.java, settings).setup()
        assertEquals(SettingsActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    @Test
    fun theTopUpLinkAndTheScanRedirectOpenTheirScreens() {
        signIn()
        val topUp = Intent(app, FindBikesActivity::class.java).putExtra(FindBikesActivity.EXTRA_DL_PATH, "top_up")
        Robolectric.buildActivity(FindBikesActivity::class.java, topUp).setup()
        assertEquals(ObmeTixActivity::class.java.name, nextScreen(app)?.component?.className)

        // The redirect constant itself is passed as the deep-link path value.
        val scan = Intent(app, FindBikesActivity::class.java).putExtra(FindBikesActivity.EXTRA_DL_PATH, FindBikesActivity.EXTRA_REDIRECT_TO_SCAN)
        Robolectric.buildActivity(FindBikesActivity::class.java, scan).setup()
        assertEquals(ScanQrCodeActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    @Test
    fun theDrawerHeadsWithTheRidersFirstNameAndStatsAndHidesTheFleetEntries() {
        AppPreferences(app).setSeenTutorial(true)
        val uid = signIn()
        // Written before the activity is built, so the drawer's first load sees 7 rides and a
        // distance of 12000.0.
        FirebaseDatabase.writePath("/rest/users/$uid/stats", mapOf("numberOfRides" to 7, "distance" to 12000.0))
        val map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        val drawer = map.binding.activityFindBikesDrawer
        // Not asserted here; the two assertions below report any mismatch.
        waitFor { drawer.userName.text.toString() == "Test" && drawer.userStats.ridesNumber.text.toString() == "7" }
        // Only the first word of the seeded full name is expected in the header.
        assertEquals("Test", drawer.userName.text.toString())
        assertEquals("7", drawer.userStats.ridesNumber.text.toString())
        // 12 km at the region's 100 g per km.
        assertEquals("1200 g", drawer.userStats.co2.text.toString())
        // The fleet entry is expected to stay hidden for the seeded user.
        assertFalse(drawer.myFleetButton.isShown)
    }

    @Test
    fun theDrawersAccountHelpAndReferralEntriesOpenTheirScreens() {
        // No sign-in in this test. Each check consumes the application's next started intent, so
        // the order of the clicks must match the order of the checks.
        val drawer = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get().binding.activityFindBikesDrawer
        drawer.myAccount.performClick()
        assertEquals(MyAccountActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        drawer.helpButton.performClick()
        assertEquals(HelpActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        drawer.referralButton.performClick()
        assertEquals(ReferralActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun aUserWhoOwesMoneyIsShownTheSheetWhoseTripsButtonOpensTheirTrips() {
        val uid = signIn()
        // A negative balance together with a warning timestamp is the state under which the sheet
        // is expected to show.
        FirebaseDatabase.writePath("/rest/users/$uid/creditBalance", -350)
        FirebaseDatabase.writePath("/rest/users/$uid/outstanding_payment_warning_created_at", "2026-12-01T08:00:00Z")
        val map = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get()
        val sheet = map.binding.activityFindBikesBottomModal
        val title = map.getString(R.string.outstanding_payment_warning_title)
        // Hidden, the sheet lies below the screen; shown, it slides up into it.
        fun shown() = find(root(sheet), title)?.let { it.boundsInRoot.top < root(sheet).boundsInRoot.bottom } == true
        // The result is not asserted; the assertTrue on the next line checks it.
        waitFor { shown() }
        assertTrue(shown())
        click(find(root(sheet), map.getString(R.string.outstanding_payment_warning_show_trips_btn))!!)
        assertEquals(MyTripsHistoryActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    @Test
    fun theRegionsMarketingBannerSlidesInAndItsTapOpensTheLinkOfItsTag() {
        // Paris runs no prize wheel here (its spin would keep the looper busy, see the wheel's test).
        FirebaseDatabase.writePath("/regions/paris/features/brand_game/enabled", false)
        // Promotional text for the paris key, in English, with a tag; the tag "memberships" is
        // expected to lead to PlansActivity.
        FirebaseDatabase.writePath("/marketing/promotionalText/paris", mapOf("en" to "Two free rides this weekend", "tag" to "memberships"))
        locateAt(app)
        val banner = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get().binding.activityFindBikesMarketingBanner
        // The banner counts as slid in once its currentItem reaches 1.
        waitFor { banner.currentItem == 1 }
        assertEquals("Two free rides this weekend", banner.text)
        // Taps the root view of the banner's binding b.
        banner.b!!.root.performClick()
        assertEquals(PlansActivity::class.java.name, nextScreen(app)?.component?.className)
    }

    @Test
    fun theRegionsPrizeWheelTurnsOverTheMapAndItsTapOpensTheGame() {
        // The wheel's spin asks for frames for 25 s: with vsync paused the looper's idle() returns, and the
        // test steps the clock a frame at a time.
        ShadowChoreographer.setPaused(true)
        locateAt(app)
        val wheel = Robolectric.buildActivity(FindBikesActivity::class.java).setup().get().binding.activityFindBikesFenriBexWheel
        fun tapTarget() = find(root(wheel)) { SemanticsActions.OnClick in it.config }
        // Worked example: at most 600 steps of 16 ms, about 9.6 s on the looper clock. Each step
        // also sleeps 20 ms of real time so background work can land, and the loop stops as soon
        // as a clickable node exists.
        for (frame in 1..600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // The tree is searched only once the wheel's first child is a Compose root.
            if ((wheel.getChildAt(0) as? ViewRootForTest)?.let { tapTarget() } != null) break
            Thread.sleep(20)
        }
        // If no tap target ever appeared, the !! fails here.
        click(tapTarget()!!)
        assertEquals(FenriBexActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
