/*
 * Describes one trip by id, vehicle, pause and time strings, parsing the times into Dates on first
 * read and caching them.
 */
package co.lorletix.mercury.data.user.model

import app.format.parseDateOrNull
import java.util.Date

data class Trip (val trip_id: String? = null,
                 val start_time: String? = null,
                 val end_time: String? = null,
                 val vehicle_id: String? = null,
                 val current_pause_id: String? = null
){
    private var _endTime: Date? = null
    val endTime: Date
        get() {
            // A failed parse leaves the cache null, so later reads parse again.
            if (_endTime == null) {
                _endTime = parseDateOrNull(end_time)
            }
            // Throws when end_time is missing or unparseable, whereas startTime returns null.
            return _endTime!!
        }

    private var _startTime: Date? = null
    val startTime: Date?
        get() {
            if (_startTime == null) {
                _startTime = parseDateOrNull(start_time)
            }
            return _startTime
        }
}
