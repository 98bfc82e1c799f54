package app.di

import com.google.firebase.auth.FirebaseAuth

object FirebaseAuthFactory : Function2<qt.a_2, nt.a_2, FirebaseAuth> {
    fun createFirebaseAuth(scope: qt.a_2, params: nt.a_2): FirebaseAuth {
        // Returns the default app's shared instance, so repeated calls give the same object.
        return FirebaseAuth.getInstance()
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): FirebaseAuth {
        return createFirebaseAuth(scope = p1, params = p2)
    }
}
