/*
 * Produces a CouponApi from a Retrofit: get() takes the Retrofit from its provider and calls
 * provideValidator, which hands it to DataModule.createCouponApi and throws NullPointerException
 * on a null result. SessionManagerFactory takes a CouponApi provider that matches this output.
 */
package app.di3;

import coupon.CouponApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ValidatorFactory implements Factory<CouponApi> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ValidatorFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CouponApi get() {
    // A new Retrofit is requested on every call.
    return provideValidator(module, retrofitProvider.get());
  }

  public static ValidatorFactory create(DataModule module, Provider<Retrofit> retrofitProvider) {
    return new ValidatorFactory(module, retrofitProvider);
  }

  public static CouponApi provideValidator(DataModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.createCouponApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
