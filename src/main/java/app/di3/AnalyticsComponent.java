package app.di3;

/**
 * Adds no members; all come from im.b_2.
 */
public interface AnalyticsComponent extends im.b_2 {
  /**
   * Adds nothing to im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
