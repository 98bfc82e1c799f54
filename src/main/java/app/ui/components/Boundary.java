/*
 * Two named ends, Start and End, with no fields or behavior.
 */
package app.ui.components;

public enum Boundary {
  Start, End
}
