package app.session

import android.content.Context
import co.lorletix.mercury.data.user.model.UserModel
import app.extensions.isValidEmail
import app.services.Analytics
import app.services.SessionTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.onesignal.OneSignal
import im.crisp.client.Crisp

// Updates all session about the user
class UserSessionUpdater(private val context: Context) {
    suspend operator fun invoke(response: Pair<String?, UserModel?>) {
        val tokenValue = response.first
        val userData = response.second
        // Save token and user to session.
        AppSession.token().value = tokenValue

        // Both are stored before the null check, so logout leaves the stored user null.
        AppSession.instance.user.value = userData

        // Reset session data on logout
        if (userData == null) {
            Crisp.resetChatSession(context)
            FirebaseCrashlytics.getInstance().setUserId("")
            Analytics.clearUserProperties()
            OneSignal.logout()
            // Returning here skips every identify call below, which needs a non-null user.
            return
        }

        // Attach the token to the user
        val userWithToken = userData.copy(userId = tokenValue)

        // Set user id to crisp
        userWithToken.userId?.let {
            Crisp.setTokenID(context, it)
            Crisp.setSessionString("user_id", it)
            OneSignal.login(it)
        }

        // A null or invalid email is sent neither to Crisp nor OneSignal.
        if (userWithToken.email != null && userWithToken.email.isValidEmail()) {
            Crisp.setUserEmail(userWithToken.email)
            OneSignal.User.addEmail(userWithToken.email)
        }
        userWithToken.phoneNumber?.let { Crisp.setUserPhone(it) }
        userWithToken.full_name?.let { Crisp.setUserNickname(it) }
        if (userWithToken.region != null) {
            Crisp.setSessionString("region", userWithToken.region)
        }

        // Check if ALLOWED DEVICE EXISTS
        if (userWithToken.allowed_device == null && AppSession.instance.previousToken() != null) {
            // Clear previous allowed device
            AppSession.instance.clearAllowedDevice()
        }

        // Set for every logged-in user, unlike the optional fields above.
        Crisp.setSessionBool("is_angel", userWithToken.isAngel)

        // Identification runs last, after the Crisp fields and allowed-device cleanup.
        SessionTracker.identify(userWithToken)
        FirebaseCrashlytics.getInstance().setUserId(userWithToken.userId ?: "")
        Analytics.setUserProperties(userWithToken)
    }
}
