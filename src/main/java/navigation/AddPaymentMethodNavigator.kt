package navigation

import android.app.Activity
import co.lorletix.mercury.ui.selvetia.AddPaymentMethodActivity

/** Opens the add-a-card screen from [activity]. */
class AddPaymentMethodNavigator(private val activity: Activity) {
    /** A screen opened because paying was refused goes back to the scan once the card is added. */
    fun showAddPaymentMethodsActivity(entryPoint: String?, openedViaUnauthorizedAccessError: Boolean = false) {
        AddPaymentMethodActivity.start(activity, entryPoint, openedViaUnauthorizedAccessError)
    }
}
