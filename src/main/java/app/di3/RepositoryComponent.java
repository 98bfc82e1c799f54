package app.di3;

/**
 * Declares nothing beyond im.b_2.
 */
public interface RepositoryComponent extends im.b_2 {
  /**
   * Inherits everything from im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
