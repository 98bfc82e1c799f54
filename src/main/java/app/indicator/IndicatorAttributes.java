/*
 * Reads the indicator's styled XML attributes into a shared vl.a_2 options object, filling in
 * defaults and clamping out-of-range values. readAttributes runs four readers over one TypedArray,
 * in a fixed order, and then recycles it. readLayout goes last; its stroke rule reads the
 * animation type back through options.b().
 */
package app.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

public class IndicatorAttributes {
  private vl.a_2 options;

  public IndicatorAttributes(vl.a_2 options) {
    this.options = options;
  }

  public void readAttributes(Context context, AttributeSet attrs) {
    // The array must stay unrecycled until all four readers below have finished with it.
    TypedArray array = context.obtainStyledAttributes(attrs, yl.a_2.f, 0, 0);

    readPager(array);
    readColors(array);
    readAnimation(array);
    readLayout(array);

    array.recycle();
  }

  /**
   * Maps the integer 0 to 9 to the cases in the order listed; any other value falls back to NONE.
   * For example, 7 gives DROP and 12 gives NONE.
   */
  private sl.a_2 toAnimationType(int index) {
    switch (index) {
      case 0:
        return sl.a_2.NONE;
      case 1:
        return sl.a_2.COLOR;
      case 2:
        return sl.a_2.SCALE;
      case 3:
        return sl.a_2.WORM;
      case 4:
        return sl.a_2.SLIDE;
      case 5:
        return sl.a_2.FILL;
      case 6:
        return sl.a_2.THIN_WORM;
      case 7:
        return sl.a_2.DROP;
      case 8:
        return sl.a_2.SWAP;
      case 9:
        return sl.a_2.SCALE_DOWN;
      default:
        return sl.a_2.NONE;
    }
  }

  /**
   * 0 gives On, 1 gives Off and 2 gives Auto; any other value also gives Auto.
   */
  private vl.d_2 toRtlMode(int index) {
    switch (index) {
      case 0:
        return vl.d_2.On;
      case 1:
        return vl.d_2.Off;
      case 2:
        return vl.d_2.Auto;
      default:
        return vl.d_2.Auto;
    }
  }

  private void readAnimation(TypedArray array) {
    boolean interactiveAnimation = array.getBoolean(yl.a_2.n, false);
    // The duration defaults to 350, and a negative value is raised to 0, so -50 becomes 0.
    long animationDuration = array.getInt(yl.a_2.g, 350);
    if (animationDuration < 0) {
      animationDuration = 0;
    }

    sl.a_2 animationType =
        toAnimationType(array.getInt(yl.a_2.h, sl.a_2.NONE.ordinal()));

    vl.d_2 rtlMode =
        toRtlMode(array.getInt(yl.a_2.r, vl.d_2.Off.ordinal()));

    boolean autoVisibility = array.getBoolean(yl.a_2.l, false);
    // autoDuration defaults to 3000 and, unlike animationDuration, is not clamped.
    long autoDuration = array.getInt(yl.a_2.m, 3000);

    options.y(animationDuration);
    options.H(interactiveAnimation);
    options.z(animationType);
    options.Q(rtlMode);
    options.D(autoVisibility);
    options.G(autoDuration);
  }

  private void readColors(TypedArray array) {
    // The unselected default is white with 0x33 alpha; the selected default is opaque white.
    int unselectedColor =
            array.getColor(yl.a_2.w,
                    Color.parseColor("#33ffffff"));

    int selectedColor =
            array.getColor(yl.a_2.u,
                    Color.parseColor("#ffffff"));

    options.W(unselectedColor);
    options.S(selectedColor);
  }

  private void readPager(TypedArray array) {
    // A value of -1 means that no view pager id was given.
    int viewPagerId = array.getResourceId(yl.a_2.x, -1);
    boolean dynamicCount = array.getBoolean(yl.a_2.i, true);

    boolean isInteractionEnabled =
            array.getBoolean(yl.a_2.k, false);

    int itemCount =
            array.getInt(yl.a_2.j, -1);

    // Only the unset marker -1 becomes 3; an explicit 0 stays 0.
    if (itemCount == -1) {
      itemCount = 3;
    }

    int initialPosition =
            array.getInt(yl.a_2.t, 0);

    // Keep the initial position within [0, itemCount - 1].
    if (initialPosition < 0) {
      // With itemCount 0 the upper bound is skipped, so a positive position is kept. For example,
      // count 3 with position 5 gives 2.
      initialPosition = 0;
    } else if (itemCount > 0 && initialPosition > itemCount - 1) {
      initialPosition = itemCount - 1;
    }


    options.X(viewPagerId);
    options.A(dynamicCount);
    options.C(isInteractionEnabled);
    options.B(itemCount);
    // The one clamped start position is stored through three separate setters.
    options.T(initialPosition);
    options.U(initialPosition);
    options.I(initialPosition);
  }

  private void readLayout(TypedArray array) {

    int orientation = array.getInt(yl.a_2.o, vl.b_2.HORIZONTAL.ordinal());
    vl.b_2 layoutDirection =
            orientation == 0 ? vl.b_2.HORIZONTAL : vl.b_2.VERTICAL;


    // Radius and padding default to zl.b_2.a(6) and zl.b_2.a(8), are truncated to int, and are
    // then floored at 0.
    int radius = (int) array.getDimension(yl.a_2.q, zl.b_2.a(6));

    if (radius < 0) {
      radius = 0;
    }

    int padding = (int) array.getDimension(yl.a_2.p, zl.b_2.a(8));

    if (padding < 0) {
      padding = 0;
    }

    float scaleFactor = array.getFloat(yl.a_2.s, 0.7f);

    // The scale factor is clamped to [0.3, 1], so 0.1 becomes 0.3 and 1.5 becomes 1.
    if (scaleFactor < 0.3f) {
      scaleFactor = 0.3f;
    } else if (scaleFactor > 1) {
      scaleFactor = 1;
    }

    int strokeWidth = (int) array.getDimension(yl.a_2.v, zl.b_2.a(1));

    // The stroke is capped at the radius: radius 4 with stroke 6 gives 4.
    if (strokeWidth > radius) {
      strokeWidth = radius;
    }

    // Only the fill animation uses a stroke.
    if (options.b() != sl.a_2.FILL) {
      strokeWidth = 0;
    }


    options.P(radius);
    options.J(layoutDirection);
    options.K(padding);
    options.R(scaleFactor);
    options.V(strokeWidth);
  }
}
