/*
 * Produces a Retrofit by handing an OkHttpClient and a Gson to DataModule.createAngelRetrofit.
 * get() fetches both from their providers on every call and routes them through the static
 * provideApiService, which callers can also invoke directly when they already hold the inputs.
 */
package app.di3;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<Retrofit> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiServiceFactory(DataModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideApiService(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static ApiServiceFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new ApiServiceFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideApiService(DataModule instance, OkHttpClient okHttpClient,
      Gson gson) {
    // A null from createAngelRetrofit becomes a NullPointerException with this message, so no null
    // Retrofit reaches the caller.
    return Preconditions.checkNotNull(instance.createAngelRetrofit(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
