/*
 * Produces a BankApi by passing a Retrofit from its provider to DataModule.createBankApi. get()
 * routes through provideLocalStore, which throws NullPointerException on a null result.
 * LocalRepositoryFactory takes a provider of this same BankApi type.
 */
package app.di3;

import app.transactions.BankApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class LocalStoreFactory implements Factory<BankApi> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public LocalStoreFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BankApi get() {
    // No caching takes place: each get() returns whatever createBankApi builds from a freshly
    // provided Retrofit.
    return provideLocalStore(module, retrofitProvider.get());
  }

  public static LocalStoreFactory create(DataModule module, Provider<Retrofit> retrofitProvider) {
    return new LocalStoreFactory(module, retrofitProvider);
  }

  public static BankApi provideLocalStore(DataModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.createBankApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
