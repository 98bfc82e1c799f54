package app.di3;

/**
 * Adds no members to dagger.android.AndroidInjector.
 */
public interface AuthComponent extends dagger.android.AndroidInjector {
  /**
   * Inherits everything from dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
