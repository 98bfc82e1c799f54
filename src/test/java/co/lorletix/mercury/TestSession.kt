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
import android.content.Intent
import android.os.Looper
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit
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
