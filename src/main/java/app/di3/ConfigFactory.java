/*
 * Supplies a PaymentStore from AndroidModule.provideStore with no other inputs. get() delegates to
 * provideConfig, which throws NullPointerException if the module returns null, and the module is
 * called again on each get().
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.session.PaymentStore;

public final class ConfigFactory implements Factory<PaymentStore> {
  private final AndroidModule module;

  public ConfigFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public PaymentStore get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(AndroidModule module) {
    return new ConfigFactory(module);
  }

  public static PaymentStore provideConfig(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
