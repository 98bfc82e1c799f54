package app.account

import app.firebase.mappedSingleValueFlow
import app.firebase.mappedValueFlow
import errors.NotLoggedInException
import app.extensions.getDatabaseReference
import app.extensions.logErrors
import app.extensions.retryWithBackoff
import app.extensions.withIoContext
import app.logging.Logger2
import app.model.UserResult
import app.services.SessionTracker
import app.session.PaymentStore
import app.tasks.asFlow
import auth.authStates
import co.lorletix.mercury.data.user.model.NotificationSettings
import co.lorletix.mercury.data.user.model.UserModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlowable

class FirebaseUserRepository(
    firebaseDb: FirebaseDatabase,
    firebaseAuth: FirebaseAuth,
    firebaseMessaging: FirebaseMessaging,
    store: PaymentStore
) : UserGateway {

    private val database = firebaseDb
    private val auth = firebaseAuth
    private val messaging = firebaseMessaging
    private val store = store

    /**
     * Cold flow, so each getAuthorisationStatus call starts its own read of the version config.
     * Any error, such as a non-numeric first key, an empty map or a failed read, is logged through
     * ErrorReportFunction and then turned into a single null value by catch.
     */
    private val authorisationState: Flow<String?> = AuthorisationFlow(
            firebaseDb.getDatabaseReference(
                "/config/client_versions/android/main"
            ).mappedSingleValueFlow(SnapshotChildrenMapper)
        )
            .logErrors(ErrorReportFunction(Logger2.instance))
            .catch { emit(null) }
            .retryWithBackoff()

    /**
     * updateChildren writes only the four listed keys, so any other children under
     * notificationSettings keep their values; the call suspends until asFlow().first() yields the
     * write's result.
     */
    override suspend fun updateNotificationSettings(settings: NotificationSettings): Unit =
        withIoContext {
            database.getDatabaseReference("/rest/users/${getCurrentUid()}/notificationSettings")
                .updateChildren(
                    mapOf(
                        "aapOPSReport" to settings.aapOPSReport,
                        "aapRideEnded" to settings.aapRideEnded,
                        "aapRideStarted" to settings.aapRideStarted,
                        "userNotifications" to settings.userNotifications
                    )
                ).asFlow().first()
        }

    /**
     * Returns whatever store.user emits first, which may be null when nobody is signed in.
     */
    override suspend fun fetchUser() = withIoContext { observeUser().first() }
    /**
     * Throws NotLoggedInException if the store's first user is null, because NonNullUserFlow
     * rethrows on a null value.
     */
    override suspend fun fetchNonNullUser() = withIoContext { observeNonNullUser().first() }
    /**
     * Returns at once; the work runs later in GlobalScope on the IO dispatcher.
     */
    override fun signOut(deleteToken: Boolean) {
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch(Dispatchers.IO) {
            // The push token is removed before auth.signOut because deletePushToken builds its
            // path from getCurrentUid, which needs the user still signed in.
            if (deleteToken) deletePushToken()
            SessionTracker.flush()
            auth.signOut()
        }
    }

    override suspend fun setAllowedDevice(deviceId: String) {
        // Any failure, including the write, is rethrown, so callers learn that the device
        // was not stored.
        runCatching {
            database.getDatabaseReference("/rest/users/${getCurrentUid()}/allowed_device")
                .setValue(deviceId).asFlow().first()
        }.getOrThrow()
    }

    /**
     * The first value from authorisationState: "authorised", the entry stored for this version, or
     * null if the read failed or no entry matches.
     */
    override suspend fun getAuthorisationStatus() = authorisationState.first()

    override suspend fun registerPushToken(): Unit = withIoContext {
        // Any failure of the token fetch or the write is caught and dropped, so callers are not
        // told whether the token was stored.
        runCatching {
            val pushToken = messaging.token.asFlow().first()
            database.getDatabaseReference("/rest/users/${getCurrentUid()}/push_token")
                .setValue(pushToken).asFlow().first()
        }
    }

    override suspend fun removeInAppSubscription(modelId: String) {
        // Failures are swallowed by runCatching, so this returns normally even when the removal
        // did not happen.
        runCatching {
            database.getDatabaseReference("/rest/users/${getCurrentUid()}/in_apps/$modelId/")
                .removeValue().asFlow().first()
        }
    }

    override suspend fun setNotificationSetting(key: String, value: Boolean): Unit = withIoContext {
        database.getDatabaseReference("/rest/users/${getCurrentUid()}/notificationSettings/$key")
            .setValue(value).asFlow().first()
    }

    /**
     * getIdToken(false) returns the cached token unless Firebase must refresh it; with no
     * signed-in user, or a stream that ends without a value, the result is an empty string.
     */
    override fun getIdTokenSingle(): Single<String> =
        auth.currentUser?.getIdToken(false)
            ?.asFlow()
            ?.asFlowable()
            ?.map(TokenExtractor)
            ?.first("")
            ?: Single.just("")

    override fun getCurrentUid(): String? = auth.currentUser?.uid
    override fun observeUser(): Flow<UserModel?> = store.user
    override fun observeUid(): Flow<String?> = store.uid
    override fun observeUserResults(): Flowable<UserResult> = UserResultFlow(observeUser())
        .asFlowable()

    override fun observeNonNullUser(): Flow<UserModel> = NonNullUserFlow(observeUser())
        .filterNotNull()
    /**
     * transformLatest cancels the database listener for the previous uid whenever the auth uid
     * changes, so only the current user's record is observed.
     */
    override fun observeAuthUid(): Flow<Pair<String?, UserModel?>> = AuthUserIdFlow(auth.authStates())
        .transformLatest { uid ->
            if (uid == null) {
                // Signed-out state is sent as an explicit pair of nulls rather than sending
                // nothing.
                emit(Pair<String?, UserModel?>(null, null))
            } else {
                // combine pairs the fixed uid with every update of the user's record, so one pair
                // is emitted per database change.
                emitAll(
                    combine(
                        flowOf(uid),
                        database.getDatabaseReference("/rest/users/$uid")
                            .mappedValueFlow(UserModelReader),
                        ::combineUserData
                    )
                )
            }
        }

    private fun combineUserData(uid: String, user: UserModel?): Pair<String, UserModel?> =
        uid to user

    private object TokenExtractor : (GetTokenResult) -> String {
        override fun invoke(token: GetTokenResult) = token.token.orEmpty()
    }

    /**
     * A record that cannot be turned into UserModel gives null, the same value a missing record
     * gives.
     */
    private object UserModelReader : (DataSnapshot) -> UserModel? {
        override fun invoke(snapshot: DataSnapshot): UserModel? =
            try {
                snapshot.getValue(UserModel::class.java)
            } catch (e: DatabaseException) {
                null
            }
    }

    private class ErrorReportFunction(private val errorReports: Logger2.ErrorLogger) :
        (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) = errorReports.e(throwable)
    }

    /**
     * Children whose value is not a string are left out; toMap keeps the children in the
     * snapshot's order, which AuthorisationFlow relies on when it reads the first key.
     */
    private object SnapshotChildrenMapper : (DataSnapshot) -> Map<String, String> {
        override fun invoke(dataSnapshot: DataSnapshot): Map<String, String> =
            dataSnapshot.children.mapNotNull { snapshot ->
                (StringValueReader(snapshot)
                    ?.let { snapshot.key!! to it })
            }.toMap()
    }

    private object StringValueReader : (DataSnapshot) -> String? {
        override fun invoke(snapshot: DataSnapshot): String? =
            try {
                snapshot.getValue(String::class.java)
            } catch (e: DatabaseException) {
                null
            }
    }

    /**
     * The first null user ends collection with NotLoggedInException, so later non-null users are
     * never delivered to that collector.
     */
    private class NonNullUserFlow(private val flow: Flow<UserModel?>) : Flow<UserModel> {
        override suspend fun collect(collector: FlowCollector<UserModel>) = flow.collect { user ->
            collector.emit(user ?: throw NotLoggedInException())
        }
    }

    /**
     * Unlike NonNullUserFlow, a null user becomes a UserFailure value and the stream keeps
     * running.
     */
    private class UserResultFlow(private val flow: Flow<UserModel?>) : Flow<UserResult> {
        override suspend fun collect(collector: FlowCollector<UserResult>) = flow.collect { user ->
            collector.emit(
                if (user == null) UserResult.UserFailure(NotLoggedInException())
                else UserResult.UserSuccess(user)
            )
        }
    }

    private class AuthUserIdFlow(private val flow: Flow<FirebaseUser?>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) = flow.collect { user ->
            collector.emit(user?.uid)
        }
    }

    private class AuthorisationFlow(private val flow: Flow<Map<String, String>>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            flow.collect { clientVersion ->
                // 1637 is this client's version code: a version above the first listed key
                // is authorised, otherwise the entry for this version decides
                collector.emit(
                    if (1637 > clientVersion.keys.first().toInt()) {
                        "authorised"
                    } else {
                        clientVersion[1637.toString()]
                    }
                )
            }
        }
    }

    /**
     * Errors are caught, so signOut carries on to sign the user out even if this step fails.
     */
    suspend fun deletePushToken(): Unit = withIoContext {
        runCatching {
            messaging.deleteToken()
            database.getDatabaseReference("/rest/users/${getCurrentUid()}/push_token")
                .removeValue().asFlow().first()
        }
    }
}
