/*
 * Load states for parking instructions; Data carries the localized instructions text.
 */
package co.lorletix.mercury.ui.parking

sealed class ParkingState {
    data class Data(val text: String) : ParkingState()

    data class Error(val error: Throwable) : ParkingState()

    data object Empty : ParkingState()

    data object Loading : ParkingState()
}
