/*
 * Declares the one-off outputs of the vehicle screen, as a sealed subtype of VehicleCardStateBase.
 */
package co.lorletix.mercury.ui.vehicle

import android.content.Context
import co.lorletix.mercury.entities.Cash

sealed class VehicleViewEffect : VehicleCardStateBase() {
    /**
     * The lambda takes a Context receiver, so whoever receives it must supply a Context to run the
     * navigation.
     */
    data class Navigate(val navigate: Context.() -> Unit) : VehicleViewEffect()
    data class ShowTopUpDialog(val minBalance: Cash) : VehicleViewEffect()
    data class ShowErrorDialog(val title: String?, val message: String?) : VehicleViewEffect()
    data class ResetUserLogin(val isUserLoggedIn: Boolean) : VehicleViewEffect()
    data object IdVerificationFailed : VehicleViewEffect()
    data object Blocked : VehicleViewEffect()
}
