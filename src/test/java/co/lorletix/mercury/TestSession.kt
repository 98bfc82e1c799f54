package co.lorletix.mercury

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import app.session.AppSession
import payment.PaymentHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.backend.BackendStandIn
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Signs in by phone through the Auth stand-in, with the code it sent; returns the uid. */
fun signIn(phone: String = "+33600000001"): String {
    var verificationId = ""
    PhoneAuthProvider.verifyPhoneNumber(
        PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance()).setPhoneNumber(phone).setTimeout(60, TimeUnit.SECONDS)
            .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onCodeSent(id: String, token: PhoneAuthProvider.ForceResendingToken) { verificationId = id }
                override fun onVerificationCompleted(credential: PhoneAuthCredential) = Unit
                override fun onVerificationFailed(e: FirebaseException) = Unit
            }).build()
    )
    shadowOf(Looper.getMainLooper()).idle()
    val code = PhoneAuthProvider.lastCodeSentTo(phone)!!
    FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code))
    shadowOf(Looper.getMainLooper()).idle()
    // The session loads the user's record after the sign-in, as on a device before the first screen reads it;
    // a number with no record yet (a new rider) has none to wait for, so the wait is bounded.
    repeat(200) {
        if (AppSession.user.value != null) return FirebaseAuth.getInstance().currentUser!!.uid
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    return FirebaseAuth.getInstance().currentUser!!.uid
}

/** Runs the main looper until the current screen opens its next one, while background work posts to it. */
fun nextScreen(app: Application): Intent? {
    repeat(1200) {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app).nextStartedActivity?.let { return it }
        Thread.sleep(50)
    }
    return null
}

/**
 * Puts the device at [latitude], [longitude] with the location permission granted, then starts the
 * session (and Stripe's set-up from it) again as the app's start does (the first start found no permission, so no position), so
 * the session finds the region there and loads its config.
 */
fun locateAt(app: Application, latitude: Double = 48.8566, longitude: Double = 2.3522) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val manager = app.getSystemService(LocationManager::class.java)
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 5f
        time = System.currentTimeMillis()
    })
    (AppSession::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(AppSession) as CoroutineScope?)?.cancel()
    // A request of this session that fails after the test has signed out and torn the app down (the
    // zones' second fetch throws when both answers are empty) is printed here rather than reaching
    // the test JVM's default handler, which ends the forked VM.
    val report = CoroutineExceptionHandler { _, e -> System.err.println("session started by locateAt: $e") }
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + report)
    AppSession.initialize(app, scope)
    // The app's start sets Stripe up from the session in the same scope, which the cancel above ended.
    PaymentHelper.initFromStore(app, scope, AppSession)
}

/** The backend stand-in of a test class (its JUnit ClassRule): started before the class's first test, stopped after its last. */
class Backend : ExternalResource() {
    override fun before() {
        BackendStandIn.start()
    }

    override fun after() = BackendStandIn.stop()
}

/** Runs the main looper until [done] holds, while background work posts to it; a minute at most. */
fun waitFor(done: () -> Boolean): Boolean = waitForValue { done().takeIf { it } } ?: false

/**
 * Runs the main looper's tasks one at a time until [done] holds, [timeoutMillis] at most. A spinner asks for frame
 * after frame, each one moving the looper's clock on, so while one turns idle() never finds the queue empty.
 */
fun runUntil(timeoutMillis: Long = 30_000, done: () -> Boolean): Boolean {
    val looper = shadowOf(Looper.getMainLooper())
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        if (done()) return true
        if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
    }
    return done()
}

/** Runs the main looper until [value] gives something other than null, while background work posts to it; a minute at most. */
fun <T : Any> waitForValue(value: () -> T?): T? {
    repeat(1200) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(50)
    }
    return null
}

/**
 * The semantics root of the compose view [view] (or of the first one down its first children), merged or not, with
 * pending changes laid out: Compose lays out a change that keeps the view's size when it draws, which Robolectric never does.
 */
fun root(view: View, merged: Boolean = true): SemanticsNode {
    shadowOf(Looper.getMainLooper()).idle()
    val compose = generateSequence(view) { (it as? ViewGroup)?.takeIf { group -> group.childCount > 0 }?.getChildAt(0) }
        .filterIsInstance<ViewRootForTest>().first()
    compose.measureAndLayoutForTest()
    return if (merged) compose.semanticsOwner.rootSemanticsNode else compose.semanticsOwner.unmergedRootSemanticsNode
}

/** The semantics root of [activity]'s compose content. */
fun root(activity: Activity, merged: Boolean = true): SemanticsNode = root(activity.findViewById<View>(android.R.id.content)!!, merged)

/** The first node, depth first, that passes [test]. */
fun find(node: SemanticsNode, test: (SemanticsNode) -> Boolean): SemanticsNode? =
    node.takeIf(test) ?: node.children.firstNotNullOfOrNull { find(it, test) }

/** The node showing [text] (whole, or as a line of a longer text), or only one that takes clicks. */
fun find(node: SemanticsNode, text: String, clickable: Boolean = false): SemanticsNode? =
    find(node) { n ->
        (n.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)))
            .any { it.text == text || it.text.lines().contains(text) } && (!clickable || SemanticsActions.OnClick in n.config)
    }

/** Every text under [node], for finding and for failure messages. */
fun texts(node: SemanticsNode): List<String> =
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

/** Pumps the main looper until [text] shows on [activity]'s screen, while background requests run. */
fun waitFor(activity: Activity, text: String): SemanticsNode? = waitForValue { find(root(activity), text) }

/** Clicks [node], or the nearest enclosing node that takes clicks. */
fun click(node: SemanticsNode) {
    var n: SemanticsNode? = node
    while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
    n!!.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}
