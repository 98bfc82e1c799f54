package co.lorletix.mercury.ui.mytrips

import androidx.activity.ComponentActivity
import android.content.Intent
import org.robolectric.Robolectric
import app.session.AppSession
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.Shadows.shadowOf

/**
 * A trip of [uid] as the backend keeps it, ended, in 2025, rated, with a contestable penalty [penaltyId]; with no positions,
 * so no route map (Google Maps does not run under Robolectric).
 */
fun writeTrip(uid: String, id: String, start: String = "2025-03-02T10:00:00Z", end: String? = "2025-03-02T10:12:00Z", penaltyId: String? = null) {
    FirebaseDatabase.writePath(
        "/rest/trips/$id",
        mapOf(
            "_id" to id, "user_id" to uid, "startTime" to start, "endTime" to end, "cost" to 250, "currency" to "EUR",
            "vehicleId" to "E00001", "region" to "paris", "length_in_sec" to 720, "distance" to 2300.0,
            "theo_unlock" to 100, "theo_cost" to 150, "theo_total_cost" to 250,
            "user_rating" to mapOf("rating" to 3, "reason" to listOf("smooth_ride"), "comment" to "Nice bike"),
        ) + (penaltyId?.let {
            mapOf(
                "penalty_id" to it,
                "penalty" to mapOf("title_localized" to "Parking outside a zone", "text_localized" to "A fee was charged", "contestable" to true),
            )
        } ?: emptyMap()),
    )
}

/** The intent a screen's start(context, …) sends, started from an activity as the app's screens do. */
fun startedBy(start: (ComponentActivity) -> Unit): Intent {
    val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    start(host)
    return shadowOf(host).nextStartedActivity!!
}

/** Puts the session in Paris, as its location lookup would (Robolectric's app has no location). */
@Suppress("UNCHECKED_CAST")
fun inParis() {
    (AppSession::class.java.getDeclaredField("region").apply { isAccessible = true }.get(AppSession) as MutableStateFlow<String?>).value = "paris"
}
