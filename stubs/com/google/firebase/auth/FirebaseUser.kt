// Stand-in for Firebase Auth's FirebaseUser (the Auth SDK is not served here): a phone user; its ID
// token is random, kept until a forced refresh, and resolvable with FirebaseAuth.uidForIdToken.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class FirebaseUser internal constructor(val uid: String, val phoneNumber: String?) {

    @Volatile
    private var idToken: String? = null

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        val token = idToken.takeUnless { forceRefresh } ?: FirebaseAuth.newIdToken(uid).also { idToken = it }
        val source = TaskCompletionSource<GetTokenResult>()
        FirebaseAuth.onMain { source.setResult(GetTokenResult(token)) }
        return source.task
    }
}
