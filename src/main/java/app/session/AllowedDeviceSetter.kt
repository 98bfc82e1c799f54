/*
 * Invoking it stores the given value through AppSession.setAllowedDevice.
 */
package app.session

class AllowedDeviceSetter {
    suspend operator fun invoke(value: String) {
        AppSession.setAllowedDevice(value)
    }
}
