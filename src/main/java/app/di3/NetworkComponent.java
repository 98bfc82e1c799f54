package app.di3;

/**
 * An empty extension of im.b_2.
 */
public interface NetworkComponent extends im.b_2 {
  /**
   * Inherits everything from im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
