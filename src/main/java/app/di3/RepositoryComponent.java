package app.di3;

/**
 * Declares nothing beyond dagger.android.AndroidInjector.
 */
public interface RepositoryComponent extends dagger.android.AndroidInjector {
  /**
   * Inherits everything from dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
