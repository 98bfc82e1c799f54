/*
 * A singleton exposing one float, computed once at class load as q3.h_2.l(c3_2.a.b() * 10).
 */
package app.ui.components;

import i1.c3_2;

final class Dimens {
  public static final Dimens INSTANCE = new Dimens();

  private static final float size = q3.h_2.l(c3_2.a.b() * 10);

  public final float getSize() {
    return size;
  }

  private Dimens() {}
}
