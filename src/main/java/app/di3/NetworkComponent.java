package app.di3;

/**
 * An empty extension of dagger.android.AndroidInjector.
 */
public interface NetworkComponent extends dagger.android.AndroidInjector {
  /**
   * Inherits everything from dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
