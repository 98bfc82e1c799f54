package app.di3;

/**
 * Has no members of its own; all come from im.b_2.
 */
public interface CoreComponent extends im.b_2 {
  /**
   * Inherits everything from im.b_2.b_3 unchanged.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
