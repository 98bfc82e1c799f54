/*
 * Checks the paging of the trip history view model, obtained from Koin as LocaleSettings. The test
 * first waits until the payment store's uid matches the signed-in rider. The first load then lists
 * ten of the rider's twelve ended trips, newest first. One loadMore adds the last two, and a
 * further loadMore adds nothing. Neither the running trip nor the other rider's trip ever appears.
 */
package co.lorletix.mercury.ui.mytrips

import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import app.session.PaymentStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mytrips.LocaleSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TripHistoryTest {

    @get:Rule
    val reset = AppReset()

    @Test
    fun theHistoryPagesThroughTheRidersEndedTripsNewestFirst() {
        val uid = signIn()
        // Twelve ended trips, one a month from November 2024; one still running; one of another rider.
        for (n in 1..12) {
            // For n=1, (10 % 12) + 1 gives 11; n=2 gives 12, n=3 gives 1, and n=12 gives 10. So
            // t01 is November 2024 and t12 is October 2025.
            val month = (n + 9) % 12 + 1
            // Only the first two months fall in 2024.
            val year = if (n <= 2) 2024 else 2025
            // Each trip runs twenty minutes from 09:00 on the fifth; zero-padded ids keep their
            // order when compared as text.
            writeTrip(uid, "t%02d".format(n), start = "%d-%02d-05T09:00:00Z".format(year, month), end = "%d-%02d-05T09:20:00Z".format(year, month))
        }
        // end = null leaves this trip unended.
        writeTrip(uid, "ongoing", start = "2025-11-01T09:00:00Z", end = null)
        writeTrip("someone-else", "other", start = "2025-11-02T09:00:00Z")

        // The view model reads the rider from the session, which follows the sign-in.
        val store = GlobalContext.get().get<PaymentStore>()
        // runBlocking waits for the store's first uid on each poll.
        waitFor { runBlocking { store.uid.first() } == uid }
        val history = GlobalContext.get().get<LocaleSettings>()
        waitFor { !history.uiState.value.isLoading }
        // The first page runs from t12 down to t03, ten trips; the assertion message shows the
        // state's error, if any.
        assertEquals(history.uiState.value.error?.toString(), (12 downTo 3).map { "t%02d".format(it) }, history.uiState.value.trips.map { it.id })

        history.loadMore()
        waitFor { !history.uiState.value.isLoading }
        assertEquals((12 downTo 1).map { "t%02d".format(it) }, history.uiState.value.trips.map { it.id })
        // The two oldest, reversed into ascending order, are November and December 2024.
        assertEquals(listOf("2024-11-05T09:00:00Z", "2024-12-05T09:00:00Z"), history.uiState.value.trips.takeLast(2).map { it.startTime }.reversed())

        history.loadMore()
        // Checked without waiting: once every trip is loaded, loadMore leaves isLoading false and
        // the list at twelve.
        assertFalse(history.uiState.value.isLoading)
        assertEquals(12, history.uiState.value.trips.size)
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
