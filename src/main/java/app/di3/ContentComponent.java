package app.di3;

/**
 * Declares nothing beyond dagger.android.AndroidInjector.
 */
public interface ContentComponent extends dagger.android.AndroidInjector {
  /**
   * Same contract as dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
