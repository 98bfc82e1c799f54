package profile

import android.net.Uri
import app.api.model.UserReport

/** Sends the signed-in user's report, with its picture if one is given. */
interface ProfileSource {
    suspend fun updateProfile(zone: String, userReport: UserReport?, uri: Uri?)
}
