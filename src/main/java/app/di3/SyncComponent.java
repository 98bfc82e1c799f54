package app.di3;

/**
 * An interface with no members of its own beyond im.b_2.
 */
public interface SyncComponent extends im.b_2 {
  /**
   * Adds nothing to im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
