package app.di3;

/**
 * An interface with no members of its own beyond dagger.android.AndroidInjector.
 */
public interface SyncComponent extends dagger.android.AndroidInjector {
  /**
   * Adds nothing to dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
