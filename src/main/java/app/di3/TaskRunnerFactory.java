/*
 * Supplies a uq.a_2 value by calling DataModule.createLoggingInterceptor on each get();
 * provideTaskRunner throws NullPointerException if the module returns null. ContentSourceFactory
 * takes a provider of this same type.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TaskRunnerFactory implements Factory<uq.a_2> {
  private final DataModule module;

  public TaskRunnerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public uq.a_2 get() {
    return provideTaskRunner(module);
  }

  public static TaskRunnerFactory create(DataModule module) {
    return new TaskRunnerFactory(module);
  }

  public static uq.a_2 provideTaskRunner(DataModule instance) {
    return Preconditions.checkNotNull(instance.createLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
