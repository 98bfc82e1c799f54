/*
 * Supplies a PreferencesGateway built from a PaymentStore: get() pulls the store from its provider
 * and passes it to providePreferences. That method calls DataModule.createPreferencesGateway and
 * throws NullPointerException if it yields null. ConfigFactory produces a PaymentStore from
 * AndroidModule, which matches this provider's type.
 */
package app.di3;

import app.pricing.PreferencesGateway;
import app.session.PaymentStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesFactory implements Factory<PreferencesGateway> {
  private final DataModule module;

  private final Provider<PaymentStore> paymentStoreProvider;

  public PreferencesFactory(DataModule module, Provider<PaymentStore> paymentStoreProvider) {
    this.module = module;
    this.paymentStoreProvider = paymentStoreProvider;
  }

  @Override
  public PreferencesGateway get() {
    // The PaymentStore is fetched on each call and never held between calls.
    return providePreferences(module, paymentStoreProvider.get());
  }

  public static PreferencesFactory create(DataModule module,
      Provider<PaymentStore> paymentStoreProvider) {
    return new PreferencesFactory(module, paymentStoreProvider);
  }

  public static PreferencesGateway providePreferences(DataModule instance,
      PaymentStore paymentStore) {
    return Preconditions.checkNotNull(instance.createPreferencesGateway(paymentStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
