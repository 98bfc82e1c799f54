/*
 * Callable that opens the trip history screen from the find-bikes activity; the payment warning
 * uses it as one of its buttons.
 */
package co.lorletix.mercury.ui.findbike

import android.content.Intent
import co.lorletix.mercury.ui.mytrips.MyTripsHistoryActivity

internal class TripsHistoryAction(private val activity: FindBikesActivity) : () -> Unit {
    override operator fun invoke() {
        val intent = Intent(activity, MyTripsHistoryActivity::class.java)
        activity.startActivity(intent)
    }
}
