package app.di3;

/**
 * Has no members of its own; all come from dagger.android.AndroidInjector.
 */
public interface CoreComponent extends dagger.android.AndroidInjector {
  /**
   * Inherits everything from dagger.android.AndroidInjector.Factory unchanged.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
