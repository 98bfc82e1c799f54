/*
 * A closed set of vehicle card actions: objects mark actions with no data, while data classes
 * carry the inputs a handler needs, such as reservation IDs, battery level or login state.
 */
package co.lorletix.mercury.ui.vehicle

sealed class VehicleCardEvent {
    data object RingBtClicked : VehicleCardEvent()

    data object RightBtClicked : VehicleCardEvent()

    data class LeftBtClicked(val reservationIds: List<String>?) : VehicleCardEvent()
    data class UnlockBtClicked(val batteryLevel: Float) : VehicleCardEvent()
    data class UserLoginStateChanged(val isUserLoggedIn: Boolean) : VehicleCardEvent()

    /**
     * Item and vehicle list are untyped, so receivers must cast them before use.
     */
    data class Selected(
        val item: Any?,
        val adoptedVehicles: List<*>?
    ) : VehicleCardEvent()

    data object GetConfig : VehicleCardEvent()

    data object StartIdentityVerification : VehicleCardEvent()
}
