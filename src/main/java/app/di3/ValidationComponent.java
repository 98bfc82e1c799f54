package app.di3;

/**
 * An empty extension of dagger.android.AndroidInjector.
 */
public interface ValidationComponent extends dagger.android.AndroidInjector {
  /**
   * Nothing added to dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
