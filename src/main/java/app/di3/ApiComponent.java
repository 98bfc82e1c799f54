package app.di3;

/**
 * Declares no members of its own; everything is inherited from dagger.android.AndroidInjector.
 */
public interface ApiComponent extends dagger.android.AndroidInjector {
  /**
   * Adds nothing to dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
