/*
 * Three parking states, of which only the outside-zone state carries data.
 */
package app.selvara

sealed class ParkingState {
    data object InParkingZone : ParkingState()
    /**
     * full defaults to false, so OutSideParkingZone() equals OutSideParkingZone(false).
     */
    data class OutSideParkingZone(val full: Boolean = false) : ParkingState()
    data object Disabled : ParkingState()
}
