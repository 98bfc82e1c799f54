package app.di3;

/**
 * Adds no members to im.b_2.
 */
public interface AuthComponent extends im.b_2 {
  /**
   * Inherits everything from im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
