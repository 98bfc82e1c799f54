package navigation

import android.app.Activity
import co.lorletix.mercury.ui.selvetia.ManagePaymentMethodsActivity

/** Opens the saved payment methods screen from [activity]. */
class SelveTiaNavigator(private val activity: Activity) {
    fun showManagePaymentMethods(entryPoint: String) {
        ManagePaymentMethodsActivity.start(activity, entryPoint)
    }
}
