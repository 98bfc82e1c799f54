/*
 * Builds an OkHttpClient from an AuthInterceptor and a uq.a_2 value: get() resolves both providers
 * and passes them, with the DataModule, to provideContentSource, which calls createHttpClient and
 * rejects null. Construction only stores references, so no provider is touched until the first
 * get().
 */
package app.di3;

import app.auth.AuthInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ContentSourceFactory implements Factory<OkHttpClient> {
  private final DataModule module;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<uq.a_2> loggingInterceptorProvider;

  public ContentSourceFactory(DataModule module,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<uq.a_2> loggingInterceptorProvider) {
    this.module = module;
    this.authInterceptorProvider = authInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The AuthInterceptor is obtained before the uq.a_2 value because arguments are evaluated left
    // to right. If a provider throws, the build stops before createHttpClient runs.
    return provideContentSource(module, authInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static ContentSourceFactory create(DataModule module,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<uq.a_2> loggingInterceptorProvider) {
    return new ContentSourceFactory(module, authInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideContentSource(DataModule instance,
      AuthInterceptor authInterceptor, uq.a_2 loggingInterceptor) {
    return Preconditions.checkNotNull(instance.createHttpClient(authInterceptor, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
