package co.lorletix.mercury

import app.services.Analytics
import app.session.AppSession
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/**
 * Robolectric creates PonyApp again for each test in the same class loader: after each test, undo
 * what the app's start left in process-wide singletons, and put the stand-ins back to their seed.
 */
class AppReset : ExternalResource() {
    // Crashlytics hands an uncaught exception on to the handler it found, and with none (a plain JVM has
    // none, a device has the one that kills the app) it exits the test JVM. Requests still in flight when
    // a test's app is torn down fail on worker threads: print those instead of ending the test run.
    override fun before() {
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Uncaught in ${t.name}: $e") }
    }

    override fun after() {
        // The session's collectors run in the app's scope: end them with the app.
        (AppSession::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(AppSession) as CoroutineScope?)?.cancel()
        AppSession.user.value = null
        AppSession.token().value = ""
        // The session's state as a new process has it: a test that located the device leaves a region behind.
        listOf("regionConfig", "generalConfig", "clientConfig", "sessionStatus", "region", "currentPosition", "stripeAccountId",
            "regionStatus", "stripePublicKey", "accountStatus").forEach { stateOf(it).value = null }
        listOf("ready", "lock", "loaded").forEach { stateOf(it).value = false }
        stopKoin()
        FirebaseAuth.getInstance().signOut()
        FirebaseDatabase.resetToSeed()
        Analytics::class.java.getDeclaredField("_firebaseAnalyticsInstance").apply { isAccessible = true }.set(Analytics, null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun stateOf(name: String) =
        AppSession::class.java.getDeclaredField(name).apply { isAccessible = true }.get(AppSession) as MutableStateFlow<Any?>
}
