/*
 * Assembles an AngelRepository from three dependencies: a FirebaseDatabase, a UserGateway and an
 * AngelApi. get() pulls each from its provider in that order and passes them, with the DataModule,
 * to provideDatabaseRepository. That method delegates to provideAngelRepository and converts a
 * null result into a NullPointerException. ModelMapperFactory produces an AngelApi from a
 * Retrofit, so it matches the type of the AngelApi provider.
 */
package app.di3;

import app.account.UserGateway;
import pony.angel.AngelApi;
import pony.angel.AngelRepository;
import com.google.firebase.database.FirebaseDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseRepositoryFactory implements Factory<AngelRepository> {
  private final DataModule module;

  private final Provider<FirebaseDatabase> firebaseDatabaseProvider;

  private final Provider<UserGateway> userGatewayProvider;

  private final Provider<AngelApi> angelApiProvider;

  public DatabaseRepositoryFactory(DataModule module,
      Provider<FirebaseDatabase> firebaseDatabaseProvider,
      Provider<UserGateway> userGatewayProvider, Provider<AngelApi> angelApiProvider) {
    this.module = module;
    this.firebaseDatabaseProvider = firebaseDatabaseProvider;
    this.userGatewayProvider = userGatewayProvider;
    this.angelApiProvider = angelApiProvider;
  }

  @Override
  public AngelRepository get() {
    // If any provider throws, the later providers are not queried and the module method is never
    // reached.
    return provideDatabaseRepository(module, firebaseDatabaseProvider.get(), userGatewayProvider.get(), angelApiProvider.get());
  }

  public static DatabaseRepositoryFactory create(DataModule module,
      Provider<FirebaseDatabase> firebaseDatabaseProvider,
      Provider<UserGateway> userGatewayProvider, Provider<AngelApi> angelApiProvider) {
    return new DatabaseRepositoryFactory(module, firebaseDatabaseProvider, userGatewayProvider, angelApiProvider);
  }

  public static AngelRepository provideDatabaseRepository(DataModule instance,
      FirebaseDatabase firebaseDatabase, UserGateway userGateway, AngelApi angelApi) {
    return Preconditions.checkNotNull(instance.provideAngelRepository(firebaseDatabase, userGateway, angelApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
