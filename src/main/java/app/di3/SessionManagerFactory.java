/*
 * Builds a MembershipApi from a PlanApi and a CouponApi via DataModule.createPlanRepository. get()
 * resolves the PlanApi first and the CouponApi second, then calls provideSessionManager, which
 * rejects a null result. Both input types are produced by Retrofit-based factories in this
 * package: SessionFactory yields a PlanApi and ValidatorFactory a CouponApi.
 */
package app.di3;

import app.membership.api.MembershipApi;
import app.membership.api.PlanApi;
import coupon.CouponApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionManagerFactory implements Factory<MembershipApi> {
  private final DataModule module;

  private final Provider<PlanApi> planApiProvider;

  private final Provider<CouponApi> couponApiProvider;

  public SessionManagerFactory(DataModule module, Provider<PlanApi> planApiProvider,
      Provider<CouponApi> couponApiProvider) {
    this.module = module;
    this.planApiProvider = planApiProvider;
    this.couponApiProvider = couponApiProvider;
  }

  @Override
  public MembershipApi get() {
    return provideSessionManager(module, planApiProvider.get(), couponApiProvider.get());
  }

  public static SessionManagerFactory create(DataModule module,
      Provider<PlanApi> planApiProvider, Provider<CouponApi> couponApiProvider) {
    return new SessionManagerFactory(module, planApiProvider, couponApiProvider);
  }

  public static MembershipApi provideSessionManager(DataModule instance, PlanApi planApi,
      CouponApi couponApi) {
    return Preconditions.checkNotNull(instance.createPlanRepository(planApi, couponApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
