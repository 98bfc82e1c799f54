/*
 * Builds a FirebaseUserRepository as the UserGateway from four dependencies taken from the Koin
 * scope by their declared types.
 */
package app.di

import app.account.FirebaseUserRepository
import app.account.UserGateway
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.session.PaymentStore

/**
 * The constructor takes the database before auth, so the arguments are passed in a different order
 * from the one in which they are resolved.
 */
val SessionFactory: (Scope, ParametersHolder) -> UserGateway = { scope: Scope, _ ->
    // Dependencies are resolved in this order before being passed on
    val auth: FirebaseAuth = scope.get()
    val database: FirebaseDatabase = scope.get()
    val messaging: FirebaseMessaging = scope.get()
    val paymentStore: PaymentStore = scope.get()
    FirebaseUserRepository(
        database,
        auth,
        messaging,
        paymentStore
    )
}
