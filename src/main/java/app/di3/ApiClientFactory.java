/*
 * Builds a Retrofit instance on each get(): it takes an OkHttpClient and a Gson from their
 * providers and passes both, with the stored DataModule, to provideApiClient. That method
 * delegates to createCoreRetrofit and throws if it returns null. The class holds no other state
 * and caches nothing.
 */
package app.di3;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ApiClientFactory implements Factory<Retrofit> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiClientFactory(DataModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the OkHttpClient provider is queried before the
    // Gson provider.
    return provideApiClient(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static ApiClientFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new ApiClientFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideApiClient(DataModule instance, OkHttpClient okHttpClient,
      Gson gson) {
    return Preconditions.checkNotNull(instance.createCoreRetrofit(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
