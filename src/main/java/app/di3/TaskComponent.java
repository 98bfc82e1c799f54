package app.di3;

/**
 * Adds no members to dagger.android.AndroidInjector.
 */
public interface TaskComponent extends dagger.android.AndroidInjector {
  /**
   * Nothing added to dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
