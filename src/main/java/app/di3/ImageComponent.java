package app.di3;

/**
 * Declares nothing beyond im.b_2.
 */
public interface ImageComponent extends im.b_2 {
  /**
   * Same contract as im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
