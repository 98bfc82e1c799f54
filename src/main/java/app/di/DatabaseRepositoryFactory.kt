/*
 * Builds the PaymentGateway as a FirebasePaymentRepository from four dependencies that Koin
 * resolves by type, looked up in the order they are passed to the constructor.
 */
package app.di

import app.account.UserGateway
import app.core2.ApiService
import app.error2.FirebasePaymentRepository
import app.error2.PaymentGateway
import app.session.PaymentStore
import com.google.firebase.database.FirebaseDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DatabaseRepositoryFactory : Function2<Scope, ParametersHolder, PaymentGateway> {
    fun createDatabaseRepository(scope: Scope, params: ParametersHolder): PaymentGateway {
        val firebaseDatabase = scope.get<FirebaseDatabase>()
        val userGateway = scope.get<UserGateway>()
        val apiService = scope.get<ApiService>()
        // PaymentStore is also what StorageRepositoryFactory wraps, so both factories see the same
        // store when Koin holds it as a single definition.
        val preferencesStore = scope.get<PaymentStore>()
        val firebasePaymentRepository = FirebasePaymentRepository(firebaseDatabase, userGateway, apiService, preferencesStore)
        return firebasePaymentRepository
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): PaymentGateway {
        return createDatabaseRepository(scope = p1, params = p2)
    }
}
