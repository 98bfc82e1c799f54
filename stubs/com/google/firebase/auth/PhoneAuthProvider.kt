// Stand-in for Firebase Auth's PhoneAuthProvider (the Auth SDK is not served here): "sends" a random
// 6-digit code to the number by keeping it here, where lastCodeSentTo reads it as the phone would
// receive it; there is no instant or automatic verification, so the code must be typed.
package com.google.firebase.auth

import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PhoneAuthProvider private constructor() {

    abstract class OnVerificationStateChangedCallbacks {
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
    }

    class ForceResendingToken internal constructor()

    private class Verification(val phoneNumber: String, val code: String)

    companion object {
        private val random = SecureRandom()
        private val verifications = ConcurrentHashMap<String, Verification>()
        private val lastCodes = ConcurrentHashMap<String, String>()

        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val phoneNumber = normalize(options.phoneNumber)
            if (!phoneNumber.matches(Regex("\\+[1-9][0-9]{6,14}"))) {
                FirebaseAuth.onMain {
                    options.callbacks.onVerificationFailed(
                        FirebaseAuthInvalidCredentialsException(
                            "ERROR_INVALID_PHONE_NUMBER",
                            "The format of the phone number provided is incorrect."
                        )
                    )
                }
                return
            }
            val code = String.format("%06d", random.nextInt(1_000_000))
            val verificationId = UUID.randomUUID().toString()
            verifications[verificationId] = Verification(phoneNumber, code)
            lastCodes[phoneNumber] = code
            FirebaseAuth.onMain { options.callbacks.onCodeSent(verificationId, ForceResendingToken()) }
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)

        /** For tests and the start command: the last code sent to [phoneNumber], or null. */
        @JvmStatic
        fun lastCodeSentTo(phoneNumber: String): String? = lastCodes[normalize(phoneNumber)]

        /** The verified phone number, or null when the id is unknown or the code is not the one sent. */
        internal fun verify(credential: PhoneAuthCredential): String? {
            val verification = verifications[credential.verificationId] ?: return null
            if (verification.code != credential.smsCode) return null
            verifications.remove(credential.verificationId)
            return verification.phoneNumber
        }

        private fun normalize(phoneNumber: String) = phoneNumber.filter { it == '+' || it.isDigit() }
    }
}
