package app.di

import app.account.UserGateway
import app.core2.ApiService
import app.error2.FirebasePaymentRepository
import app.error2.PaymentGateway
import app.session.PreferencesStore
import com.google.firebase.database.FirebaseDatabase

object DatabaseRepositoryFactory : Function2<qt.a_2, nt.a_2, PaymentGateway> {
    /**
     * Four unqualified lookups feed FirebasePaymentRepository in this order: database, user
     * gateway, API service, preferences. The FirebaseDatabase comes from the scope, so it follows
     * whichever FirebaseDatabase definition is registered.
     */
    fun createDatabaseRepository(scope: qt.a_2, params: nt.a_2): PaymentGateway {
        val firebaseDatabase = scope.e<FirebaseDatabase>(FirebaseDatabase::class, null, null)
        val userGateway = scope.e<UserGateway>(UserGateway::class, null, null)
        val apiService = scope.e<ApiService>(ApiService::class, null, null)
        val preferencesStore = scope.e<PreferencesStore>(PreferencesStore::class, null, null)
        val firebasePaymentRepository = FirebasePaymentRepository(firebaseDatabase, userGateway, apiService, preferencesStore)
        return firebasePaymentRepository
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): PaymentGateway {
        return createDatabaseRepository(scope = p1, params = p2)
    }
}
