// Stand-in for Firebase Auth's PhoneAuthOptions and its Builder (the Auth SDK is not served here).
package com.google.firebase.auth

import android.app.Activity
import java.util.concurrent.TimeUnit

class PhoneAuthOptions private constructor(
    internal val auth: FirebaseAuth,
    internal val phoneNumber: String,
    internal val timeoutMillis: Long,
    internal val activity: Activity?,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
) {

    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var timeoutMillis = 0L
        private var activity: Activity? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }

        /**
         * Any timeout is kept here, and build() takes an unset one as 0; Firebase's builder
         * requires a timeout and only accepts 0 to 120 seconds.
         */
        fun setTimeout(timeout: Long, unit: TimeUnit) = apply { timeoutMillis = unit.toMillis(timeout) }

        fun setActivity(activity: Activity) = apply { this.activity = activity }

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) =
            apply { this.callbacks = callbacks }

        fun build() = PhoneAuthOptions(
            auth,
            requireNotNull(phoneNumber) { "You must specify a phone number." },
            timeoutMillis,
            activity,
            requireNotNull(callbacks) { "You must specify callbacks on your PhoneAuthOptions." }
        )
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}
