/*
 * Clears the user session, then opens the bike finder with a disconnected modal, only when the
 * flag is true.
 */
package app.session

import android.content.Context
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity

// Shows disconnected modal
class ShowDisconnectedModal(
    private val context: Context
) {
    suspend operator fun invoke(useCache: Boolean) {
        if (!useCache) return

        // Throws if no user gateway is set in the session.
        val userGateway = AppSession.userGateway()!!

        // Clear session
        userGateway.clearSession()

        // Modal texts come from string resources.
        FindBikesActivity.Launcher.start(
            context,
            modalParams = mapOf(
                "EXTRA_MODAL" to "dynamic_modal",
                "EXTRA_MODAL_TITLE" to context.getString(R.string.modal_disconnected_title),
                "EXTRA_MODAL_BODY" to context.getString(R.string.modal_disconnected_body)
            )
        )
    }
}
