/*
 * Builds an AccountService from a UserGateway, a BankApi and an ApiService via
 * DataModule.createBankRepository. get() resolves the three providers left to right and passes the
 * results to provideLocalRepository, which rejects null. Two of the input types come from
 * factories in this package, each built from a Retrofit: LocalStoreFactory makes a BankApi and
 * CacheFactory makes an ApiService.
 */
package app.di3;

import app.account.UserGateway;
import app.core2.ApiService;
import app.transactions.AccountService;
import app.transactions.BankApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalRepositoryFactory implements Factory<AccountService> {
  private final DataModule module;

  private final Provider<UserGateway> userGatewayProvider;

  private final Provider<BankApi> bankApiProvider;

  private final Provider<ApiService> apiServiceProvider;

  public LocalRepositoryFactory(DataModule module, Provider<UserGateway> userGatewayProvider,
      Provider<BankApi> bankApiProvider, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.userGatewayProvider = userGatewayProvider;
    this.bankApiProvider = bankApiProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AccountService get() {
    return provideLocalRepository(module, userGatewayProvider.get(), bankApiProvider.get(), apiServiceProvider.get());
  }

  public static LocalRepositoryFactory create(DataModule module,
      Provider<UserGateway> userGatewayProvider, Provider<BankApi> bankApiProvider,
      Provider<ApiService> apiServiceProvider) {
    return new LocalRepositoryFactory(module, userGatewayProvider, bankApiProvider, apiServiceProvider);
  }

  public static AccountService provideLocalRepository(DataModule instance, UserGateway userGateway,
      BankApi bankApi, ApiService apiService) {
    // The NullPointerException raised here carries only the generic message, not the name of the
    // module method, so a null from createBankRepository surfaces with that text.
    return Preconditions.checkNotNull(instance.createBankRepository(userGateway, bankApi, apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
