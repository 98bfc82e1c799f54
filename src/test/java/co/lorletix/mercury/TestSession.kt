package co.lorletix.mercury

import android.app.Application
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
