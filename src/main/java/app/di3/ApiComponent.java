package app.di3;

/**
 * Declares no members of its own; everything is inherited from im.b_2.
 */
public interface ApiComponent extends im.b_2 {
  /**
   * Adds nothing to im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
