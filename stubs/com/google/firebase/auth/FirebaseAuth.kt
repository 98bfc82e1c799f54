// Stand-in for Firebase Auth's FirebaseAuth and its `Firebase.auth` extension (the Auth SDK is not
// served here): phone sign-in against the codes PhoneAuthProvider sent; one user per phone number,
// with a uid derived from the number, and a user record (the backend's) for a number that has none. Listeners and task results arrive on the main looper.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Firebase
import com.google.firebase.database.FirebaseDatabase
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** The listener is called once now (on the main looper) and after every sign-in and sign-out. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        onMain { if (listener in listeners) listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    fun signOut() {
        currentUser = null
        notifyListeners()
    }

    /** Succeeds only for a phone credential whose code is the one sent for its verification id. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val source = TaskCompletionSource<AuthResult>()
        val phoneNumber = (credential as? PhoneAuthCredential)?.let { PhoneAuthProvider.verify(it) }
        if (phoneNumber == null) {
            onMain {
                source.setException(
                    FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_VERIFICATION_CODE",
                        "The sms verification code used to create the phone auth credential is invalid."
                    )
                )
            }
            return source.task
        }
        val user = FirebaseUser(uidOf(phoneNumber), phoneNumber)
        val isNewUser = knownUids.add(user.uid)
        // The backend makes a new account's record at its first sign-in (the seeded riders have theirs).
        if (FirebaseDatabase.readPath("/rest/users/${user.uid}") == null) {
            FirebaseDatabase.writePath("/rest/users/${user.uid}", mapOf("userId" to user.uid, "phoneNumber" to phoneNumber))
        }
        currentUser = user
        notifyListeners()
        onMain { source.setResult(SignInResult(user, isNewUser)) }
        return source.task
    }

    private fun notifyListeners() = onMain { listeners.forEach { it.onAuthStateChanged(this) } }

    private class SignInResult(override val user: FirebaseUser, isNewUser: Boolean) : AuthResult {
        override val additionalUserInfo: AdditionalUserInfo = object : AdditionalUserInfo {
            override val isNewUser = isNewUser
        }
    }

    companion object {
        private val default by lazy { FirebaseAuth() }
        private val knownUids: MutableSet<String> = ConcurrentHashMap.newKeySet()
        private val idTokens = ConcurrentHashMap<String, String>()

        @JvmStatic
        fun getInstance(): FirebaseAuth = default

        /** For the backend stand-in: the uid an ID token from FirebaseUser.getIdToken was issued to, or null. */
        @JvmStatic
        fun uidForIdToken(token: String): String? = idTokens[token]

        internal fun newIdToken(uid: String): String =
            (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "")
                .also { idTokens[it] = uid }

        // The same phone number always gets the same 28-character uid.
        internal fun uidOf(phoneNumber: String): String =
            Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(phoneNumber.toByteArray())
            ).filter { it.isLetterOrDigit() }.take(28)

        internal fun onMain(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
