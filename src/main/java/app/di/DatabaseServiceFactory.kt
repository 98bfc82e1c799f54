/*
 * Creates a FirebaseDatabaseService from the Firebase database, UserGateway and
 * PreferencesGateway. Unlike its neighbors, it takes qt.a_2 and nt.a_2 instead of Koin's Scope and
 * ParametersHolder.
 */
package app.di

import app.account.UserGateway
import app.database.DatabaseService
import app.database.FirebaseDatabaseService
import app.pricing.PreferencesGateway
import com.google.firebase.database.FirebaseDatabase

object DatabaseServiceFactory : Function2<qt.a_2, nt.a_2, DatabaseService> {
    fun createDatabaseService(scope: qt.a_2, params: nt.a_2): DatabaseService {
        // Each argument comes from scope.e, called with the type's class and two nulls.
        return FirebaseDatabaseService(
            scope.e<FirebaseDatabase>(FirebaseDatabase::class, null, null),
            scope.e<UserGateway>(UserGateway::class, null, null),
            scope.e<PreferencesGateway>(PreferencesGateway::class, null, null)
        )
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): DatabaseService {
        return createDatabaseService(scope = p1, params = p2)
    }
}
