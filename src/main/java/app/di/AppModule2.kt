/*
 * Registers the app's dependency graph with Koin, declaring every binding as a single so each type
 * is created at most once and then shared. Firebase services come from their own getInstance()
 * calls. The networking parts (interceptors, OkHttp and four Retrofit clients) are declared before
 * the gateways, repositories and APIs. Declaration order is not construction order, because Koin
 * builds a single on its first lookup. Most bindings delegate to a factory that takes the
 * resolving Scope and ParametersHolder, and the final few are built inline by resolving
 * constructor arguments by type.
 */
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
import app.config.ConfigRepository
import app.core2.ApiService
import coupon.CouponApi
import coupon.CouponRepository
import deposit.DepositInteractor
import app.fetch.Fetcher
import okhttp3.OkHttpClient
import marketing.PromotionalTextSource
import app.membership.api.MembershipApi
import app.membership.api.PlanApi
import app.services.SessionTracker
import org.koin.core.qualifier.named
import org.koin.dsl.module
import parking.ParkingRulesSource
import app.vehicle.parts.VehiclePartsSource
import app.error2.PaymentGateway
// Commented out: presence.PresenceSource and its FirebaseDatabaseService exist nowhere.
// import presence.PresenceSource
import app.pricing.PreferencesGateway
import profile.ProfileSource
import app.provider.Provider
import app.repository.Repository
import app.resolve.Resolver
import ride.RideApi
import app.zones.source.StatusSource
import app.storage.StorageGateway
import app.storage.uploads.ReportUploadSource
import okhttp3.logging.HttpLoggingInterceptor
import wallet.WalletStore
import retrofit2.Retrofit

val AppModule2 = module {
    // getInstance() returns the default Firebase app's instance, so these bindings only expose
    // those existing objects through Koin.
    single<FirebaseDatabase> { FirebaseDatabase.getInstance() }
    single<FirebaseStorage> { FirebaseStorage.getInstance() }
    single<FirebaseAuth> { FirebaseAuth.getInstance() }
    single<FirebaseMessaging> { FirebaseMessaging.getInstance() }
    // Each factory receives the Scope to pull its own dependencies, plus the ParametersHolder of
    // the lookup that first creates the singleton. Because a single is cached, parameters passed
    // on later lookups never reach the factory.
    single<UserGateway> { SessionFactory(this, it) }
    single<AuthInterceptor> { LocalizedStoreFactory(this, it) }
    single<HttpLoggingInterceptor> { DefaultPolicyFactory(this, it) }
    single<OkHttpClient> { ChainedRouteFactory(this, it) }
    // A default Gson with no custom type adapters or naming policy.
    single<Gson> { Gson() }
    // Four Retrofit bindings coexist only because three carry qualifiers, and each qualifier string
    // must match its named() lookup below exactly.
    single<Retrofit>(named("API_OLD_QUALIFIER")) {
        // Looked up again by this exact string for BankApi further down. A typo in either place
        // fails only when Koin resolves the binding, not at compile time.
        ApiRetrofitFactory(this, it)
    }
    // This is the only unqualified Retrofit, so any plain get<Retrofit>() resolves here and never to the
    // named clients.
    single<Retrofit> {
        StablesRetrofitFactory(this, it)
    }
    // A separate singleton from the other Retrofits, reached only by a
    // get<Retrofit>(named("API_CORE_BACKEND_QUALIFIER")) lookup.
    single<Retrofit>(named("API_CORE_BACKEND_QUALIFIER")) {
        CoreRetrofitFactory(this, it)
    }
    single<Retrofit>(named("API_ANGEL_BACKEND_QUALIFIER")) {
        AngelRetrofitFactory(this, it)
    }
    single<GattManager> { HttpClientFactory(this, it) }
    single<SessionTracker> { EmptyObjectFactory(this, it) }
    single<RideApi> { ApiOldServiceFactory(this, it) }
    single<PreferencesGateway> { StorageRepositoryFactory(this, it) }
    // single<PresenceSource> { DatabaseServiceFactory(this, it) }
    // AngelApi and MembershipApi both use the angel-backend client.
    single<AngelApi> { ApiAngelServiceFactory(this, it) }
    single<AngelRepository> { DatabaseSourceFactory(this, it) }
    single<Fetcher> { ApiClientFactory(this, it) }
    single<PromotionalTextSource> { DatabaseApiFactory(this, it) }
    single<WalletStore> { ProfileServiceFactory(this, it) }
    single<ParkingRulesSource> { PreferenceServiceFactory(this, it) }
    single<BicycleGateway> { BicycleGatewayFactory(this, it) }
    single<ScooterGateway> { ScooterGatewayFactory(this, it) }
    single<EbikeGateway> { EbikeGatewayFactory(this, it) }
    single<VehicleRepository> { VehicleRepositoryFactory2(this, it) }
    single<Provider> { VehicleAggregatorFactory(this, it) }
    single<Repository> { ZoneServiceFactory(this, it) }
    single<ConfigInteractor> { StationServiceFactory(this, it) }
    single<CouponApi> { CoreBackendApiFactory(this, it) }
    single<ApiService> { ProxyApiFactory(this, it) }
    single<PlanApi> { ApiCoreServiceFactory(this, it) }
    single<Resolver> { RepositoryFactory(this, it) }
    single<CouponRepository> { ClientFactory(this, it) }
    single<PaymentGateway> { DatabaseRepositoryFactory(this, it) }
    single<MembershipApi> { ApiRepositoryFactory(this, it) }
    single<VehiclePartsSource> { VehicleRepositoryFactory(this, it) }
    single<StorageGateway> { FirebaseStorageFactory(this, it) }
    single<StatusSource> { PresenceRepositoryFactory(this, it) }
    single<ConfigRepository> { BikeRepositoryFactory(this, it) }
    single<ReportUploadSource> { VehicleStoreFactory(this, it) }
    single<ProfileSource> { CompositeServiceFactory(this, it) }
    single<DepositInteractor> { TripServiceFactory(this, it) }
    // Built inline: Koin infers each get() from UserReportInteractor's parameter types, so each of
    // those three types needs exactly one matching unqualified binding in the loaded modules.
    single { profile.UserReportInteractor(get(), get(), get()) }
    // Bank accounts (withdrawals) live on the old-API client.
    single<app.transactions.BankApi> { get<Retrofit>(named("API_OLD_QUALIFIER")).create(app.transactions.BankApi::class.java) }
    // The three arguments resolve by AccountRepository's parameter types, and callers see the
    // result only as the AccountService interface.
    single<app.transactions.AccountService> { app.transactions.AccountRepository(get(), get(), get()) }
}
