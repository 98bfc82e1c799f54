/*
 * Declares the signed-in user's operations in three styles. Suspend calls do one-shot work, Kotlin
 * Flows carry observed state, and RxJava Single and Flowable serve the token and the user results.
 */
package app.account

import app.model.UserResult
import co.lorletix.mercury.data.user.model.NotificationSettings
import co.lorletix.mercury.data.user.model.UserModel
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

/** The signed-in user: their record, settings, device and push token. */
interface UserGateway {
    suspend fun updateNotificationSettings(settings: NotificationSettings)
    suspend fun fetchUser(): UserModel?
    suspend fun fetchNonNullUser(): UserModel
    fun signOut(deleteToken: Boolean)
    suspend fun setAllowedDevice(deviceId: String)
    suspend fun getAuthorisationStatus(): String?
    suspend fun registerPushToken()
    suspend fun removeInAppSubscription(modelId: String)
    suspend fun setNotificationSetting(key: String, value: Boolean)
    /**
     * AuthInterceptor blocks on this for every request it signs; an error or an empty token sends
     * that request unsigned.
     */
    fun getIdTokenSingle(): Single<String>
    fun getCurrentUid(): String?
    fun observeUser(): Flow<UserModel?>
    fun observeUid(): Flow<String?>
    fun observeUserResults(): Flowable<UserResult>
    fun observeNonNullUser(): Flow<UserModel>
    fun observeAuthUid(): Flow<Pair<String?, UserModel?>>
}
