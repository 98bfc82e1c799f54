/*
 * Supplies a String by passing a Resources from its provider to AndroidModule.provideLocaleCode.
 * get() goes through provideString, which throws NullPointerException when the module returns
 * null. ResourcesFactory produces Resources from an Application, which matches this provider's
 * type.
 */
package app.di3;

import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourceStringFactory implements Factory<String> {
  private final AndroidModule module;

  private final Provider<Resources> resourcesProvider;

  public ResourceStringFactory(AndroidModule module, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public String get() {
    // A fresh Resources is requested for every String produced.
    return provideString(module, resourcesProvider.get());
  }

  public static ResourceStringFactory create(AndroidModule module,
      Provider<Resources> resourcesProvider) {
    return new ResourceStringFactory(module, resourcesProvider);
  }

  public static String provideString(AndroidModule instance, Resources resources) {
    return Preconditions.checkNotNull(instance.provideLocaleCode(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
