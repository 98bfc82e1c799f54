/*
 * While loading, the progress dialog shows the restoring-ride message; when loading stops, it is
 * dismissed and the menu and tutorial views are hidden.
 */
package co.lorletix.mercury.ui.riding

import co.lorletix.mercury.R
import extensions.hide

internal class LoadingStateHandler(private val activity: RidingActivity) : suspend (Boolean) -> Unit {

    override suspend fun invoke(loading: Boolean) {
        if (loading) {
            activity.progressDialog.setMessage(R.string.riding_restoring_ride).show()
        } else {
            activity.progressDialog.dismiss()
            // Reset after dismissing so the dialog keeps the locking text instead of the restore
            // text.
            activity.progressDialog.setMessage(R.string.locking)
            activity.binding.activityRidingMenu.hide()
            activity.binding.activityRidingTuto.hide()
        }
    }
}
