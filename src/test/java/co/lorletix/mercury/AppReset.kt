package co.lorletix.mercury

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.test.core.app.ApplicationProvider
import app.services.Analytics
import app.session.AppSession
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric creates PonyApp again for each test in the same class loader: after each test, undo
 * what the app's start left in process-wide singletons, and put the stand-ins back to their seed.
 */
class AppReset : ExternalResource() {
    private val screens = mutableListOf<Activity>()

    // Crashlytics hands an uncaught exception on to the handler it found, and with none (a plain JVM has
    // none, a device has the one that kills the app) it exits the test JVM. Requests still in flight when
    // a test's app is torn down fail on worker threads: print those instead of ending the test run.
    override fun before() {
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Uncaught in ${t.name}: $e") }
        // Compose's main dispatcher is process-wide too: when a dispatch was still scheduled as the last test's looper
        // was cleared, its flags go on saying so and nothing sent to it runs again in this JVM (a tapped button's
        // coroutine never started). Clear the flags and schedule what waits in it again.
        val compose = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        synchronized(field("lock").get(compose)!!) {
            field("scheduledTrampolineDispatch").setBoolean(compose, false)
            field("scheduledFrameDispatch").setBoolean(compose, false)
        }
        compose.dispatch(EmptyCoroutineContext, Runnable {})
        ApplicationProvider.getApplicationContext<Application>().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    override fun after() {
        // Compose's frame clock is process-wide: a screen left running (a spinner asks for frames for ever) leaves a
        // frame asked for that the next test's looper never delivers, and that test's screens never recompose.
        // Take each screen's views off its window, then deliver what is still queued.
        screens.forEach { runCatching { (it.window.decorView as ViewGroup).removeAllViews() } }
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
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
