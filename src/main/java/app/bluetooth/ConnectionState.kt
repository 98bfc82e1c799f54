package app.bluetooth

/** Where the Bluetooth link to a vehicle's lock stands, and what the lock last reported. */
sealed class ConnectionState {
    object Disconnected : ConnectionState()
    object Searching : ConnectionState()
    object Connecting : ConnectionState()
    object Connected : ConnectionState()
    /** The lock's security challenge, to be answered through the backend. */
    data class Ready(val key: String) : ConnectionState()
    object Unlocked : ConnectionState()
    object Locked : ConnectionState()
    object Busy : ConnectionState()
    data class Error(val status: Int) : ConnectionState()
}
