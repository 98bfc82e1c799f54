package app.di3;

/**
 * Declares nothing beyond im.b_2.
 */
public interface DatabaseComponent extends im.b_2 {
  /**
   * Nothing added to im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
