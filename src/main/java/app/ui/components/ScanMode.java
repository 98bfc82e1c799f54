/*
 * Two modes, SCAN and PICTURE, with no data or behavior.
 */
package app.ui.components;

public enum ScanMode {
  SCAN, PICTURE
}
