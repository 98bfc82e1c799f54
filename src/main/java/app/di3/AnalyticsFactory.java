/*
 * Supplies a ConfigInteractor on demand: get() pulls a PaymentStore from its provider and hands
 * it, with the held DataModule, to the static provideAnalytics, which calls createOfflineStore and
 * turns a null result into a NullPointerException. The constructor and create() only store their
 * arguments, so nothing is built until get() runs.
 */
package app.di3;

import config.ConfigInteractor;
import app.session.PaymentStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnalyticsFactory implements Factory<ConfigInteractor> {
  private final DataModule module;

  private final Provider<PaymentStore> paymentStoreProvider;

  public AnalyticsFactory(DataModule module, Provider<PaymentStore> paymentStoreProvider) {
    this.module = module;
    this.paymentStoreProvider = paymentStoreProvider;
  }

  @Override
  public ConfigInteractor get() {
    // A new PaymentStore is requested on every call, and no result is cached in this class.
    return provideAnalytics(module, paymentStoreProvider.get());
  }

  public static AnalyticsFactory create(DataModule module,
      Provider<PaymentStore> paymentStoreProvider) {
    return new AnalyticsFactory(module, paymentStoreProvider);
  }

  public static ConfigInteractor provideAnalytics(DataModule instance, PaymentStore paymentStore) {
    return Preconditions.checkNotNull(instance.createOfflineStore(paymentStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
