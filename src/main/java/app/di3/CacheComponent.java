package app.di3;

/**
 * An empty extension of dagger.android.AndroidInjector; no members added.
 */
public interface CacheComponent extends dagger.android.AndroidInjector {
  /**
   * Inherits everything from dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
