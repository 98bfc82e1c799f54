/*
 * Holds one reservation's raw fields and, the first time expiration is read, parses expires_at
 * into a Date and keeps it for later reads.
 */
package co.lorletix.mercury.data.user.model

import app.format.parseDateOrNull
import java.util.Date

data class UserReservation(
        val id: String? = null,
        val timestamp: String? = null,
        val vehicle_id: String = "",
        val expires_at: String? = null
) {
    private var _expiration: Date? = null

    val expiration: Date
        get() {
            if (_expiration == null) _expiration = parseDateOrNull(expires_at)
            return _expiration!!
        }
}
