package app.di3;

/**
 * No members beyond those of im.b_2.
 */
public interface SessionComponent extends im.b_2 {
  /**
   * Adds nothing to im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
