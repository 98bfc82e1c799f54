package app.di3;

/**
 * No members beyond those of dagger.android.AndroidInjector.
 */
public interface SettingsComponent extends dagger.android.AndroidInjector {
  /**
   * Inherits everything from dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
