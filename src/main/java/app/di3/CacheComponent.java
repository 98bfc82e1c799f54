package app.di3;

/**
 * An empty extension of im.b_2; no members added.
 */
public interface CacheComponent extends im.b_2 {
  /**
   * Inherits everything from im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
