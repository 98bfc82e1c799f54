package app.di3;

/**
 * An empty extension of dagger.android.AndroidInjector.
 */
public interface LoggingComponent extends dagger.android.AndroidInjector {
  /**
   * Adds nothing to dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
