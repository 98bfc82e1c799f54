package app.di3;

/**
 * Adds no members to im.b_2.
 */
public interface TaskComponent extends im.b_2 {
  /**
   * Nothing added to im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
