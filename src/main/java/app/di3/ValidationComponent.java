package app.di3;

/**
 * An empty extension of im.b_2.
 */
public interface ValidationComponent extends im.b_2 {
  /**
   * Nothing added to im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
