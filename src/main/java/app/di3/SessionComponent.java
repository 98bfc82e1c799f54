package app.di3;

/**
 * No members beyond those of dagger.android.AndroidInjector.
 */
public interface SessionComponent extends dagger.android.AndroidInjector {
  /**
   * Adds nothing to dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
