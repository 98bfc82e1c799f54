package ble

/** Failures of a vehicle's Bluetooth lock during a ride. */
sealed class BleError(message: String) : Exception(message) {
    /** The lock did not reach the state the pause or resume asked for. */
    class LockFailed(message: String = "lock_failed") : BleError(message)
}
