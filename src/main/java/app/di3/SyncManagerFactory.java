/*
 * Builds an AuthInterceptor from four inputs: a PaymentStore, a String, a UserGateway and a
 * DeviceGateway. get() resolves the four providers in that order and passes the values, with the
 * DataModule, to provideSyncManager. That method calls createAuthInterceptor and throws
 * NullPointerException if it returns null. The output type matches the AuthInterceptor provider
 * that ContentSourceFactory takes to build an OkHttpClient.
 */
package app.di3;

import app.account.UserGateway;
import app.auth.AuthInterceptor;
import app.device.DeviceGateway;
import app.session.PaymentStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncManagerFactory implements Factory<AuthInterceptor> {
  private final DataModule module;

  private final Provider<PaymentStore> paymentStoreProvider;

  /**
   * This provider is typed only as String, and the factory passes the value through without
   * inspecting it.
   */
  private final Provider<String> stripePublicKeyProvider;

  private final Provider<UserGateway> userGatewayProvider;

  private final Provider<DeviceGateway> deviceGatewayProvider;

  public SyncManagerFactory(DataModule module, Provider<PaymentStore> paymentStoreProvider,
      Provider<String> stripePublicKeyProvider, Provider<UserGateway> userGatewayProvider,
      Provider<DeviceGateway> deviceGatewayProvider) {
    this.module = module;
    this.paymentStoreProvider = paymentStoreProvider;
    this.stripePublicKeyProvider = stripePublicKeyProvider;
    this.userGatewayProvider = userGatewayProvider;
    this.deviceGatewayProvider = deviceGatewayProvider;
  }

  @Override
  public AuthInterceptor get() {
    // Providers are queried left to right; if one throws, the later ones are not called and
    // createAuthInterceptor is skipped.
    return provideSyncManager(module, paymentStoreProvider.get(), stripePublicKeyProvider.get(), userGatewayProvider.get(), deviceGatewayProvider.get());
  }

  public static SyncManagerFactory create(DataModule module,
      Provider<PaymentStore> paymentStoreProvider, Provider<String> stripePublicKeyProvider,
      Provider<UserGateway> userGatewayProvider, Provider<DeviceGateway> deviceGatewayProvider) {
    return new SyncManagerFactory(module, paymentStoreProvider, stripePublicKeyProvider, userGatewayProvider, deviceGatewayProvider);
  }

  public static AuthInterceptor provideSyncManager(DataModule instance,
      PaymentStore paymentStore, String stripePublicKey, UserGateway userGateway,
      DeviceGateway deviceGateway) {
    return Preconditions.checkNotNull(instance.createAuthInterceptor(paymentStore, stripePublicKey, userGateway, deviceGateway), "Cannot return null from a non-@Nullable @Provides method");
  }
}
