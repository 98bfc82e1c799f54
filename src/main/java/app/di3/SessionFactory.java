/*
 * Produces a PlanApi from a Retrofit: get() takes the Retrofit from its provider and calls
 * provideSession, which hands it to DataModule.createPlanApi and throws NullPointerException on
 * null. SessionManagerFactory takes a provider of this PlanApi type.
 */
package app.di3;

import app.membership.api.PlanApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SessionFactory implements Factory<PlanApi> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SessionFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PlanApi get() {
    return provideSession(module, retrofitProvider.get());
  }

  public static SessionFactory create(DataModule module, Provider<Retrofit> retrofitProvider) {
    return new SessionFactory(module, retrofitProvider);
  }

  public static PlanApi provideSession(DataModule instance, Retrofit retrofit) {
    // Any exception thrown by createPlanApi propagates unchanged; only a null return is converted.
    return Preconditions.checkNotNull(instance.createPlanApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
