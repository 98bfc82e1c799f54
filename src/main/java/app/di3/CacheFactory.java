/*
 * Turns a Retrofit into an ApiService: get() takes the Retrofit from its provider and calls
 * DataModule.createCoreApi through provideCache, which rejects a null result.
 */
package app.di3;

import app.core2.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class CacheFactory implements Factory<ApiService> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CacheFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    // The Retrofit used depends on which Provider was passed to create(); any Provider<Retrofit>
    // is accepted, and this class does not choose among the Retrofit factories.
    return provideCache(module, retrofitProvider.get());
  }

  public static CacheFactory create(DataModule module, Provider<Retrofit> retrofitProvider) {
    return new CacheFactory(module, retrofitProvider);
  }

  public static ApiService provideCache(DataModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.createCoreApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
