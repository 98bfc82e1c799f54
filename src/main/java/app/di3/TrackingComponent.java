package app.di3;

/**
 * Declares no members of its own beyond im.b_2.
 */
public interface TrackingComponent extends im.b_2 {
  /**
   * Inherits everything from im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
