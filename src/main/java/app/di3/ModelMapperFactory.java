/*
 * Produces an AngelApi from a Retrofit via DataModule.createAngelApi. get() fetches the Retrofit
 * each time and delegates to provideModelMapper, which throws NullPointerException with a fixed
 * message when the module returns null.
 */
package app.di3;

import pony.angel.AngelApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ModelMapperFactory implements Factory<AngelApi> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ModelMapperFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AngelApi get() {
    return provideModelMapper(module, retrofitProvider.get());
  }

  public static ModelMapperFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ModelMapperFactory(module, retrofitProvider);
  }

  public static AngelApi provideModelMapper(DataModule instance, Retrofit retrofit) {
    // A caller that already holds a Retrofit can use this static form to get the same null-checked
    // AngelApi without a Provider.
    return Preconditions.checkNotNull(instance.createAngelApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
