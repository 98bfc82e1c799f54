/*
 * Opens the trip history through the map screen's link extra and checks the card of one written
 * trip. That trip runs from 10:00 to 10:12 UTC on 2025-03-02 and costs 250 in EUR for the
 * signed-in rider. Given the path trips, the map screen starts the history, which is then built
 * from that intent. The expected title comes from the same string resource, filled with the e-bike
 * label and the start time as HH:mm. Clicking the card's details link must start the trip details
 * screen.
 */
package co.lorletix.mercury.ui.mytrips

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.format.formatPrice
import app.format.parseDateOrNull
import app.session.AppSession
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.nextScreen
import co.lorletix.mercury.signIn
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import java.text.SimpleDateFormat
import java.util.Locale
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
import co.lorletix.mercury.click
import co.lorletix.mercury.root
import co.lorletix.mercury.waitFor

@RunWith(RobolectricTestRunner::class)
class MyTripsHistoryActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    @Test
    fun theTripsLinkOpensTheHistoryWhoseTripOpensItsDetails() {
        val uid = signIn()
        writeTrip(uid, "trip-1")
        // The link is followed only after the session holds the user.
        waitFor { AppSession.user.value != null }
        // The app's link to the trips, without a trip id, opens the history over the map.
        val link = Intent(app, FindBikesActivity::class.java).putExtra(FindBikesActivity.EXTRA_DL_PATH, "trips")
        Robolectric.buildActivity(FindBikesActivity::class.java, link).setup()
        // The intent the map screen started; !! fails the test if it started none.
        val next = nextScreen(app)!!
        assertEquals(MyTripsHistoryActivity::class.java.name, next.component?.className)

        val history = Robolectric.buildActivity(MyTripsHistoryActivity::class.java, next).setup().get()
        // Waits for the trip's year to show; if it does not, the message lists the screen's texts.
        assertNotNull(texts(root(history)).toString(), waitFor(history, "2025"))
        val title = app.getString(
            R.string.my_trips_item_title, app.getString(R.string.aap_ebike),
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(parseDateOrNull("2025-03-02T10:00:00Z")!!),
        )
        assertNotNull(waitFor(history, title))
        // The card's day and month, duration and cost, and its details link, which opens the details.
        val card = listOf("March", app.resources.getQuantityString(R.plurals.time_minute, 12, 12), app.getString(R.string.cost), formatPrice("EUR", 250))
        card.forEach { assertNotNull(it, waitFor(history, it)) }
        click(waitFor(history, app.getString(R.string.my_trips_item_trip_details))!!)
        // Read from the history activity's shadow, since that activity starts the details screen.
        val details = shadowOf(history).nextStartedActivity!!
        assertEquals(MyTripDetailsActivity::class.java.name, details.component?.className)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
