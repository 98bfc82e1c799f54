/*
 * Exposes the default app's FirebaseDatabase, which the Bike, DatabaseRepository, DatabaseService
 * and Presence factories need by type.
 */
package app.di

import com.google.firebase.database.FirebaseDatabase

object FirebaseDatabaseFactory : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, FirebaseDatabase> {
    fun createFirebaseDatabase(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.ParametersHolder): FirebaseDatabase {
        // Repeated calls return the same instance for the default app.
        return FirebaseDatabase.getInstance()
    }

    override fun invoke(p1: org.koin.core.scope.Scope, p2: org.koin.core.parameter.ParametersHolder): FirebaseDatabase {
        return createFirebaseDatabase(scope = p1, params = p2)
    }
}
