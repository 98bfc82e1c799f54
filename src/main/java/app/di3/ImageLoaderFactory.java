/*
 * Produces a RideApi from a Retrofit: get() takes the Retrofit from its provider and calls
 * provideImageLoader. That method hands the Retrofit to DataModule.createRideApi and throws
 * NullPointerException with a fixed message on a null result.
 */
package app.di3;

import app.ride.RideApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ImageLoaderFactory implements Factory<RideApi> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ImageLoaderFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RideApi get() {
    // The Retrofit is requested anew on each call, so whether instances are reused depends on that
    // provider.
    return provideImageLoader(module, retrofitProvider.get());
  }

  public static ImageLoaderFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ImageLoaderFactory(module, retrofitProvider);
  }

  public static RideApi provideImageLoader(DataModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.createRideApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
