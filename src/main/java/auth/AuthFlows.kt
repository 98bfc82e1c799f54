/*
 * Wraps FirebaseAuth callbacks as Kotlin flows. authStates keeps an auth state listener registered
 * while the flow is collected and passes each current user, which may be null, to AuthStateSink
 * with the producer scope. signInFlow turns the sign-in task into a flow through asFlow.
 */
package auth

import app.flows.AuthStateSink
import app.tasks.asFlow
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun FirebaseAuth.authStates(): Flow<FirebaseUser?>  = callbackFlow {
    val listener = FirebaseAuth.AuthStateListener { auth ->
        AuthStateSink.emit(this, auth.currentUser)
    }
    addAuthStateListener(listener)
    // The listener is removed only when the collector cancels or closes the flow.
    awaitClose { removeAuthStateListener(listener) }
}

fun FirebaseAuth.signInFlow(credential: AuthCredential): Flow<AuthResult?> =
    signInWithCredential(credential).asFlow()
