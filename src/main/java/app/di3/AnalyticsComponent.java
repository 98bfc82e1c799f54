package app.di3;

/**
 * Adds no members; all come from dagger.android.AndroidInjector.
 */
public interface AnalyticsComponent extends dagger.android.AndroidInjector {
  /**
   * Adds nothing to dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
