package app.di3;

/**
 * Inherits all members from im.b_2 and adds none.
 */
public interface FeatureComponent extends im.b_2 {
  /**
   * An empty extension of im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
