package app.di3;

/**
 * Declares no members of its own beyond dagger.android.AndroidInjector.
 */
public interface TrackingComponent extends dagger.android.AndroidInjector {
  /**
   * Inherits everything from dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
