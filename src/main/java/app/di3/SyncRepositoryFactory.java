/*
 * Builds a PaymentGateway from a FirebaseDatabase, a UserGateway, an ApiService and a PaymentStore
 * by calling DataModule.createRideRepository. get() resolves the four providers left to right on
 * every call and hands the values to provideSyncRepository, which converts a null result into a
 * NullPointerException. Three of the input types are produced by sibling factories:
 * FirebaseDatabaseFactory, CacheFactory and ConfigFactory make the FirebaseDatabase, ApiService
 * and PaymentStore.
 */
package app.di3;

import app.account.UserGateway;
import app.core2.ApiService;
import app.error2.PaymentGateway;
import app.session.PaymentStore;
import com.google.firebase.database.FirebaseDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncRepositoryFactory implements Factory<PaymentGateway> {
  private final DataModule module;

  private final Provider<FirebaseDatabase> firebaseDatabaseProvider;

  private final Provider<UserGateway> userGatewayProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<PaymentStore> paymentStoreProvider;

  public SyncRepositoryFactory(DataModule module,
      Provider<FirebaseDatabase> firebaseDatabaseProvider,
      Provider<UserGateway> userGatewayProvider, Provider<ApiService> apiServiceProvider,
      Provider<PaymentStore> paymentStoreProvider) {
    this.module = module;
    this.firebaseDatabaseProvider = firebaseDatabaseProvider;
    this.userGatewayProvider = userGatewayProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.paymentStoreProvider = paymentStoreProvider;
  }

  @Override
  public PaymentGateway get() {
    // No value is stored between calls, so two get() calls invoke createRideRepository twice;
    // sharing one PaymentGateway depends on how this factory is wrapped where it is used.
    return provideSyncRepository(module, firebaseDatabaseProvider.get(), userGatewayProvider.get(), apiServiceProvider.get(), paymentStoreProvider.get());
  }

  public static SyncRepositoryFactory create(DataModule module,
      Provider<FirebaseDatabase> firebaseDatabaseProvider,
      Provider<UserGateway> userGatewayProvider, Provider<ApiService> apiServiceProvider,
      Provider<PaymentStore> paymentStoreProvider) {
    return new SyncRepositoryFactory(module, firebaseDatabaseProvider, userGatewayProvider, apiServiceProvider, paymentStoreProvider);
  }

  public static PaymentGateway provideSyncRepository(DataModule instance,
      FirebaseDatabase firebaseDatabase, UserGateway userGateway, ApiService apiService,
      PaymentStore paymentStore) {
    return Preconditions.checkNotNull(instance.createRideRepository(firebaseDatabase, userGateway, apiService, paymentStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
