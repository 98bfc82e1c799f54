package app.di3;

/**
 * Declares no members beyond im.b_2.
 */
public interface MessagingComponent extends im.b_2 {
  /**
   * Same contract as im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
