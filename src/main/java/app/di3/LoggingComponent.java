package app.di3;

/**
 * An empty extension of im.b_2.
 */
public interface LoggingComponent extends im.b_2 {
  /**
   * Adds nothing to im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
