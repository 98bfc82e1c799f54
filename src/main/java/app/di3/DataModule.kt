/*
 * Builds the data layer: Firebase instances, one authenticated OkHttp client, three Retrofit
 * instances, and the API interfaces and repositories built on top of them. FirebaseAuth,
 * FirebaseDatabase and FirebaseMessaging plus the payment store feed the user gateway. The user
 * gateway in turn feeds the auth interceptor and most repositories. The three Retrofit builders
 * share one OkHttpClient and one Gson and differ only in base URL. Every method takes its
 * dependencies as parameters, so callers build bottom-up: Firebase and store, then user gateway,
 * interceptors, client, Retrofits, APIs, and finally repositories.
 */
package app.di3

import app.account.FirebaseUserRepository
import app.account.UserGateway
import pony.angel.AngelApi
import pony.angel.AngelRepository
import pony.angel.FirebaseAngelRepository
import app.auth.AuthInterceptor
import config.ConfigInteractor
import app.core2.ApiService
import app.device.DeviceGateway
import app.error2.FirebasePaymentRepository
import app.error2.PaymentGateway
import app.http.HttpClientFactory
import app.http.RetrofitFactory
import app.membership.api.MembershipApi
import app.membership.api.MembershipRepository
import app.membership.api.PlanApi
import app.pricing.PreferencesGateway
import app.pricing.RegionPricingRepository
import app.region.ConfigRegionRepository
import app.rides.RideApi
import app.session.PaymentStore
import app.transactions.AccountRepository
import app.transactions.AccountService
import app.transactions.BankApi
import co.lorletix.mercury.data.vehicles.implementations.VehicleRepositoryImpl
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import coupon.CouponApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class DataModule {

    /**
     * Each of these three methods returns the default Firebase app's shared instance rather than
     * creating a new one.
     */
    fun provideFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

    fun provideFirebaseDatabase(): FirebaseDatabase = FirebaseDatabase.getInstance()

    fun provideFirebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

    fun createUserGateway(
        firebaseDatabase: FirebaseDatabase,
        firebaseAuth: FirebaseAuth,
        firebaseMessaging: FirebaseMessaging,
        store: PaymentStore
    ): UserGateway = FirebaseUserRepository(
        firebaseDatabase,
        firebaseAuth,
        firebaseMessaging,
        store
    )

    /**
     * The interceptor needs the user gateway, so createUserGateway must run before the HTTP client
     * can be built.
     */
    fun createAuthInterceptor(
        store: PaymentStore,
        localeCode: String,
        userGateway: UserGateway,
        deviceGateway: DeviceGateway
    ): AuthInterceptor {
        return AuthInterceptor(store, localeCode, userGateway, deviceGateway)
    }

    /**
     * Level NONE makes this interceptor log nothing; raise the level here to see request traffic.
     */
    fun createLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }

    fun createGson(): Gson = GsonBuilder().create()

    /**
     * OkHttp runs application interceptors in the order they are added, so the auth interceptor
     * changes each request before the logging interceptor sees it.
     */
    fun createHttpClient(
        authInterceptor: AuthInterceptor,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        return HttpClientFactory().newBuilder()
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * This is one of three Retrofit builders that share the client and Gson and differ only in
     * base URL.
     */
    fun createAngelRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        RetrofitFactory(
            baseUrl = "https://angel.bikeshare.example/",
            client = okHttpClient,
            gson = gson
        ).build()

    /**
     * An API's host comes from whichever Retrofit the caller passes in; nothing here ties an API
     * to a particular Retrofit.
     */
    fun createAngelApi(retrofit: Retrofit): AngelApi = retrofit.create(AngelApi::class.java)

    fun provideAngelRepository(
        firebaseDatabase: FirebaseDatabase,
        userGateway: UserGateway,
        angelApi: AngelApi
    ): AngelRepository =
        FirebaseAngelRepository(firebaseDatabase, userGateway, angelApi)

    fun createCoreRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        RetrofitFactory(
            baseUrl = "https://core.bikeshare.example/",
            client = okHttpClient,
            gson = gson
        ).build()

    /**
     * This ApiService is used by both the bank repository and the payment repository below.
     */
    fun createCoreApi(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    fun createApiRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        RetrofitFactory(
            baseUrl = "https://api.bikeshare.example/",
            client = okHttpClient,
            gson = gson
        ).build()

    fun createBankApi(retrofit: Retrofit): BankApi = retrofit.create(BankApi::class.java)

    /**
     * Depends on two Retrofit-generated clients, the bank API and the core ApiService, together
     * with the user gateway.
     */
    fun createBankRepository(
        userGateway: UserGateway,
        bankApi: BankApi,
        coreApi: ApiService
    ): AccountService = AccountRepository(userGateway, bankApi, coreApi)

    fun createRideApi(retrofit: Retrofit): RideApi = retrofit.create(RideApi::class.java)

    /**
     * Despite its name, this builds a FirebasePaymentRepository returned as a PaymentGateway. It
     * combines Firebase, the core ApiService and the shared store.
     */
    fun createRideRepository(
        firebaseDatabase: FirebaseDatabase,
        userGateway: UserGateway,
        coreApi: ApiService,
        store: PaymentStore
    ): PaymentGateway = FirebasePaymentRepository(firebaseDatabase, userGateway, coreApi, store)

    fun createCouponApi(retrofit: Retrofit): CouponApi = retrofit.create(CouponApi::class.java)

    fun createPlanApi(retrofit: Retrofit): PlanApi = retrofit.create(PlanApi::class.java)

    /**
     * Membership data comes from both the plan API and the coupon API.
     */
    fun createPlanRepository(
        planApi: PlanApi,
        couponApi: CouponApi
    ): MembershipApi = MembershipRepository(planApi, couponApi)

    /**
     * This method and createOfflineStore wrap the same PaymentStore, so pricing and config both
     * read one store's state.
     */
    fun createPreferencesGateway(store: PaymentStore): PreferencesGateway =
        RegionPricingRepository(store)

    fun createOfflineStore(store: PaymentStore): ConfigInteractor = ConfigRegionRepository(store)

    /**
     * Vehicles are read through FirebaseDatabase alone, with no HTTP client involved.
     */
    fun createVehicleRepository(firebaseDatabase: FirebaseDatabase): VehicleRepository =
        VehicleRepositoryImpl(firebaseDatabase)

}
