package app.di3;

/**
 * Inherits all members from dagger.android.AndroidInjector and adds none.
 */
public interface FeatureComponent extends dagger.android.AndroidInjector {
  /**
   * An empty extension of dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
