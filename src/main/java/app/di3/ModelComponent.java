package app.di3;

/**
 * Adds no members to im.b_2.
 */
public interface ModelComponent extends im.b_2 {
  /**
   * Same contract as im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
