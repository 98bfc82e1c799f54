package app.di

import app.pricing.PreferencesGateway
import app.pricing.RegionPricingRepository
import app.session.PreferencesStore

object StorageRepositoryFactory : Function2<qt.a_2, nt.a_2, PreferencesGateway> {
    /**
     * Wraps PreferencesStore in a new RegionPricingRepository. Its result type matches the
     * PreferencesGateway lookup in DatabaseServiceFactory.
     */
    fun createStorageRepository(scope: qt.a_2, params: nt.a_2): PreferencesGateway {
        val preferencesStore = scope.e<PreferencesStore>(PreferencesStore::class, null, null)
        val pricingRepository = RegionPricingRepository(preferencesStore)
        return pricingRepository
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): PreferencesGateway {
        return createStorageRepository(scope = p1, params = p2)
    }
}
