package app.di

import app.account.UserGateway
import pony.angel.AngelApi
import pony.angel.AngelRepository
import app.auth.AuthInterceptor
import app.bluetooth.GattManager
import co.lorletix.mercury.data.vehicles.interfaces.BicycleGateway
import co.lorletix.mercury.data.vehicles.interfaces.EbikeGateway
import co.lorletix.mercury.data.vehicles.interfaces.ScooterGateway
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import config.ConfigInteractor
import config.ConfigRepository
import app.core2.ApiService
import coupon.CouponApi
import coupon.CouponRepository
import deposit.DepositInteractor
import app.fetch.Fetcher
import gq.z_2
import marketing.MarketingApi
import app.membership.api.MembershipApi
import app.membership.api.PlanApi
import app.services.g_2
import org.koin.core.qualifier.named
import org.koin.dsl.module
import parking.ParkingSource
import app.vehicle.parts.VehiclePartsSource
import app.error2.PaymentGateway
import presence.PresenceSource
import app.pricing.PreferencesGateway
import profile.ProfileSource
import app.provider.Provider
import app.repository.Repository
import app.resolve.Resolver
import ride.RideApi
import status.StatusSource
import storage.StorageGateway
import app.storage.uploads.ReportUploadSource
import uq.a_2
import wallet.WalletStore
import wt.a0_2

/**
 * Each single is created lazily on first resolution and then shared, so a failing dependency
 * surfaces at that first get(), not when the module loads.
 */
val AppModule2 = module {
    // getInstance() needs the default FirebaseApp initialized before any of these four is first
    // resolved.
    single<FirebaseDatabase> { FirebaseDatabase.getInstance() }
    single<FirebaseStorage> { FirebaseStorage.getInstance() }
    single<FirebaseAuth> { FirebaseAuth.getInstance() }
    single<FirebaseMessaging> { FirebaseMessaging.getInstance() }
    single<UserGateway> { SessionFactory(get()) }
    single<AuthInterceptor> { LocalizedStoreFactory(get()) }
    single<a_2> { DefaultPolicyFactory(get()) }
    single<z_2> { ChainedRouteFactory(get()) }
    // One Gson instance is shared by all four Retrofit clients below.
    single<Gson> { Gson() }
    // Four a0_2 bindings coexist only because three carry qualifiers, and each qualifier string
    // must match its named() lookup below exactly.
    single<a0_2>(named("API_OLD_QUALIFIER")) {
        ApiRetrofitFactory.create(
            gson = get(),
            okHttpClient = get(),
            localeManager = get()
        )
    }
    // This is the only unqualified a0_2, so any plain get<a0_2>() resolves here and never to the
    // named clients.
    single<a0_2> {
        StablesRetrofitFactory.create(
            gson = get(),
            okHttpClient = get(),
            localeManager = get()
        )
    }
    single<a0_2>(named("API_CORE_BACKEND_QUALIFIER")) {
        CoreRetrofitFactory.create(
            gson = get(),
            okHttpClient = get(),
            localeManager = get()
        )
    }
    single<a0_2>(named("API_ANGEL_BACKEND_QUALIFIER")) {
        AngelRetrofitFactory.create(
            gson = get(),
            okHttpClient = get(),
            localeManager = get()
        )
    }
    single<GattManager> { HttpClientFactory(get()) }
    single<g_2> { EmptyObjectFactory(get()) }
    // RideApi is built on the old-API client, and ApiService below uses the same one.
    single<RideApi> { ApiOldServiceFactory.create(get(named("API_OLD_QUALIFIER"))) }
    single<PreferencesGateway> { StorageRepositoryFactory(get()) }
    single<PresenceSource> { DatabaseServiceFactory(get()) }
    // AngelApi and MembershipApi both use the angel-backend client.
    single<AngelApi> { ApiAngelServiceFactory.create(get(named("API_ANGEL_BACKEND_QUALIFIER"))) }
    single<AngelRepository> { DatabaseSourceFactory(get()) }
    single<Fetcher> { ApiClientFactory(get()) }
    single<MarketingApi> { DatabaseApiFactory(get()) }
    single<WalletStore> { ProfileServiceFactory(get()) }
    single<ParkingSource> { PreferenceServiceFactory(get()) }
    single<BicycleGateway> { BicycleGatewayFactory(get()) }
    single<ScooterGateway> { ScooterGatewayFactory(get()) }
    single<EbikeGateway> { EbikeGatewayFactory(get()) }
    single<VehicleRepository> { VehicleRepositoryFactory2(get()) }
    single<Provider> { VehicleAggregatorFactory(get()) }
    single<Repository> { ZoneServiceFactory(get()) }
    single<ConfigInteractor> { StationServiceFactory(get()) }
    // CouponApi and PlanApi share the core-backend client.
    single<CouponApi> { CoreBackendApiFactory.create(get(named("API_CORE_BACKEND_QUALIFIER"))) }
    single<ApiService> { ProxyApiFactory.create(get(named("API_OLD_QUALIFIER"))) }
    single<PlanApi> { ApiCoreServiceFactory.create(get(named("API_CORE_BACKEND_QUALIFIER"))) }
    single<Resolver> { RepositoryFactory(get()) }
    single<CouponRepository> { ClientFactory(get()) }
    single<PaymentGateway> { DatabaseRepositoryFactory(get()) }
    single<MembershipApi> { ApiRepositoryFactory.create(get(named("API_ANGEL_BACKEND_QUALIFIER"))) }
    single<VehiclePartsSource> { VehicleRepositoryFactory(get()) }
    single<StorageGateway> { FirebaseStorageFactory(get()) }
    single<StatusSource> { PresenceRepositoryFactory(get()) }
    single<ConfigRepository> { BikeRepositoryFactory(get()) }
    single<ReportUploadSource> { VehicleStoreFactory(get()) }
    single<ProfileSource> { CompositeServiceFactory(get()) }
    single<DepositInteractor> { TripServiceFactory(get()) }
}
