package app.di3;

/**
 * Declares no members beyond dagger.android.AndroidInjector.
 */
public interface MessagingComponent extends dagger.android.AndroidInjector {
  /**
   * Same contract as dagger.android.AndroidInjector.Factory.
   */
  interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
