package app.di3;

/**
 * No members beyond those of im.b_2.
 */
public interface SettingsComponent extends im.b_2 {
  /**
   * Inherits everything from im.b_2.b_3.
   */
  interface Builder extends im.b_2.b_3 {
  }
}
