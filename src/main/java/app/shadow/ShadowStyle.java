/*
 * Tints a color toward a configured color by an opacity that grows with an elevation-like radius.
 * It can add a second shadow-color blend, and it keeps the input's alpha. The Context constructor
 * reads the flag and three colors through b_2.b and rf.a_2.b with defaults false, 0, 0 and 0, plus
 * the display density. applyShadow is the gate: it blends only when the style is enabled and
 * matchesAlpha accepts the color.
 */
package app.shadow;

import ag.b_2;

import android.content.Context;
import android.graphics.Color;

import app.res.ids.c_2;

public class ShadowStyle {
  private final boolean enabled;
  private final int color;
  private final int shadowColor;
  private final int alpha;
  private final float density;

  public ShadowStyle(Context ctx) {
    this(b_2.b(ctx, c_2.s, false),
        rf.a_2.b(ctx, c_2.r, 0),
        rf.a_2.b(ctx, c_2.q, 0),
        rf.a_2.b(ctx, c_2.o, 0),
        ctx.getResources().getDisplayMetrics().density);
  }

  public ShadowStyle(boolean enabled, int color, int shadowColor, int alpha, float density) {
    this.enabled = enabled;
    this.color = color;
    this.shadowColor = shadowColor;
    this.alpha = alpha;
    this.density = density;
  }

  private boolean matchesAlpha(int color) {
    return androidx.core.graphics.a_2.o(color, 255) == alpha;
  }

  // Opacity grows logarithmically with the radius and is capped at 1.
  public float computeOpacity(float radius) {
    float depth = density;
    // A non-positive density or radius gives 0, which also skips the shadow-color step in
    // blendShadow.
    if (depth <= 0 || radius <= 0) {
      return 0f;
    }
    // With the radius equal to the density, log1p(1) ≈ 0.693 gives 2 + 3.12 = 5.12, so the opacity
    // is about 0.051. Reaching the cap needs log1p ≥ 21.8.
    float scaled = 2f + (4.5f * ((float) Math.log1p(radius / depth)));
    return Math.min(scaled / 100f, 1f);
  }

  public int blendShadow(int original, float radius) {
    float strength = computeOpacity(radius);
    // The input's alpha is saved here and put back on the result at the end.
    int alpha = Color.alpha(original);
    int blend = rf.a_2.j(
      androidx.core.graphics.a_2.o(original, 255),
      color,
      strength
    );
    if (strength > 0 && shadowColor != 0) {
      blend = rf.a_2.i(blend, androidx.core.graphics.a_2.o(shadowColor, ROUNDED_OFFSET));
    }
    return androidx.core.graphics.a_2.o(blend, alpha);
  }

  public int applyShadow(int original, float radius) {
    return (enabled && matchesAlpha(original))
      ? blendShadow(original, radius)
      : original;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * 2 + 3.1 = 5.1, which Math.round turns into 5.
   */
  private static final int ROUNDED_OFFSET = (int) Math.round(2d + 3.1d);
}
