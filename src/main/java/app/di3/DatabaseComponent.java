package app.di3;

/**
 * Declares nothing beyond dagger.android.AndroidInjector.
 */
public interface DatabaseComponent extends dagger.android.AndroidInjector {
  /**
   * Nothing added to dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
