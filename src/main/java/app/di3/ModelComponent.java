package app.di3;

/**
 * Adds no members to dagger.android.AndroidInjector.
 */
public interface ModelComponent extends dagger.android.AndroidInjector {
  /**
   * Same contract as dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
