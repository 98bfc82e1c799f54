/*
 * Supplies AppPreferences by passing a Context from its provider to
 * AndroidModule.provideLocalStorage. get() routes through the static provideContextHelper, which
 * throws NullPointerException with a fixed message if the module returns null.
 */
package app.di3;

import android.content.Context;
import app.prefs.AppPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextHelperFactory implements Factory<AppPreferences> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public ContextHelperFactory(AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    // Each call fetches the Context again and invokes the module again, so reusing one instance
    // depends on the provider or the module.
    return provideContextHelper(module, contextProvider.get());
  }

  public static ContextHelperFactory create(AndroidModule module,
      Provider<Context> contextProvider) {
    return new ContextHelperFactory(module, contextProvider);
  }

  public static AppPreferences provideContextHelper(AndroidModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideLocalStorage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
