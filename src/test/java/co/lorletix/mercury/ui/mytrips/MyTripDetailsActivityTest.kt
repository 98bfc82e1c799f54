/*
 * Checks the trip details screen against trips written into the backend by writeTrip. The rider's
 * own trip with a penalty shows its penalty banner, region, unlock fee and rating comment. Its
 * contest button starts the penalty screen with the penalty id. A trip stored under another
 * rider's id shows the retry error instead. Intents come from startedBy, so each screen is built
 * from the intent its own start method sends.
 */
package co.lorletix.mercury.ui.mytrips

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import co.lorletix.mercury.texts
import co.lorletix.mercury.waitFor
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root

@RunWith(RobolectricTestRunner::class)
class MyTripDetailsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    @Test
    fun tripDetailsShowTheTripWithItsPenaltyAndLeadToTheContest() {
        val uid = signIn()
        // Sets the session's region to paris before the screen loads.
        inParis()
        writeTrip(uid, "trip-1", penaltyId = "penalty-1")
        val intent = startedBy { MyTripDetailsActivity.start(it, "trip-1") }
        val details = Robolectric.buildActivity(MyTripDetailsActivity::class.java, intent).setup().get()

        // The banner text is the penalty title that writeTrip stores; if it is missing, the
        // assertion message lists every text on screen.
        val banner = waitFor(details, "Parking outside a zone")
        assertNotNull(texts(root(details)).toString(), banner)
        assertNotNull(find(root(details), "paris"))
        assertNotNull(find(root(details), app.getString(R.string.my_trips_unlock_fee)))
        assertNotNull(find(root(details), "Nice bike"))

        click(find(root(details), app.getString(R.string.my_trips_challenge_penalty))!!)
        val next = shadowOf(details).nextStartedActivity!!
        assertEquals(MyTripPenaltyActivity::class.java.name, next.component?.className)
        // The penalty id travels under the EXTRA_PENALTY_ID key and must equal the id written with
        // the trip.
        assertEquals("penalty-1", next.getStringExtra("EXTRA_PENALTY_ID"))
    }

    @Test
    fun aTripOfAnotherRiderIsNotShown() {
        signIn()
        // The trip's user_id is not the signed-in rider's, so the screen must refuse to show it.
        writeTrip("someone-else", "trip-2")
        val details = Robolectric.buildActivity(MyTripDetailsActivity::class.java, startedBy { MyTripDetailsActivity.start(it, "trip-2") }).setup().get()
        assertNotNull(waitFor(details, app.getString(R.string.generic_error_retry)))
        // Runs the main looper's pending tasks before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
