package app.flows

import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.channels.ProducerScope

/** Hands each auth state to the flow collecting it. */
object AuthStateSink {
    fun emit(scope: ProducerScope<FirebaseUser?>, user: FirebaseUser?) {
        scope.trySend(user)
    }
}
