/*
 * Produces a Retrofit from an OkHttpClient and a Gson through DataModule.createApiRetrofit. It
 * follows the same route as the other Retrofit factories in this package but calls a different
 * module method. get() resolves both providers per call and delegates to the static
 * provideApiRepository, which refuses a null result.
 */
package app.di3;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ApiRepositoryFactory implements Factory<Retrofit> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiRepositoryFactory(DataModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideApiRepository(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static ApiRepositoryFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new ApiRepositoryFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideApiRepository(DataModule instance, OkHttpClient okHttpClient,
      Gson gson) {
    // Preconditions.checkNotNull throws NullPointerException with this message if
    // createApiRetrofit yields null; otherwise the value passes through unchanged.
    return Preconditions.checkNotNull(instance.createApiRetrofit(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
