/*
 * Supplies Resources by passing an Application from its provider to
 * AndroidModule.provideResources. get() and the static provideResources share that path, and a
 * null from the module becomes a NullPointerException with a fixed message instead of being
 * returned.
 */
package app.di3;

import android.app.Application;
import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourcesFactory implements Factory<Resources> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public ResourcesFactory(AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Resources get() {
    // The Application is requested on each call, and nothing is stored after get() returns.
    return provideResources(module, applicationProvider.get());
  }

  public static ResourcesFactory create(AndroidModule module,
      Provider<Application> applicationProvider) {
    return new ResourcesFactory(module, applicationProvider);
  }

  public static Resources provideResources(AndroidModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideResources(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
