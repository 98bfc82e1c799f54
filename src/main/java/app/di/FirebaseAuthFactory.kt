/*
 * Exposes the FirebaseAuth of the default Firebase app to Koin. scope and params are ignored.
 */
package app.di

import com.google.firebase.auth.FirebaseAuth

object FirebaseAuthFactory : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, FirebaseAuth> {
    fun createFirebaseAuth(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.ParametersHolder): FirebaseAuth {
        // Throws IllegalStateException if the default FirebaseApp has not been initialized.
        return FirebaseAuth.getInstance()
    }

    override fun invoke(p1: org.koin.core.scope.Scope, p2: org.koin.core.parameter.ParametersHolder): FirebaseAuth {
        return createFirebaseAuth(scope = p1, params = p2)
    }
}
