/*
 * Provides PreferencesGateway to Koin from a single PaymentStore lookup. invoke forwards to
 * createStorageRepository, and params is unused.
 */
package app.di

import app.pricing.PreferencesGateway
import app.pricing.RegionPricingRepository
import app.session.PaymentStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StorageRepositoryFactory : Function2<Scope, ParametersHolder, PreferencesGateway> {
    /**
     * Wraps PaymentStore in a new RegionPricingRepository. Its result type matches the
     * PreferencesGateway lookup in DatabaseServiceFactory.
     */
    fun createStorageRepository(scope: Scope, params: ParametersHolder): PreferencesGateway {
        // This is an unqualified lookup by type. The same PaymentStore type is passed to
        // FirebasePaymentRepository in DatabaseRepositoryFactory.
        val preferencesStore = scope.get<PaymentStore>()
        val pricingRepository = RegionPricingRepository(preferencesStore)
        return pricingRepository
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): PreferencesGateway {
        return createStorageRepository(scope = p1, params = p2)
    }
}
