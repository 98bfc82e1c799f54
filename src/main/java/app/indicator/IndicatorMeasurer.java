/*
 * Computes the indicator's view size from the item count, radius, stroke, spacing, padding,
 * orientation and animation type held in options. It then reconciles that size with the parent's
 * MeasureSpecs. The result is written back to options and also returned as a width/height Pair.
 */
package app.indicator;

import android.util.Pair;
import android.view.View;

public class IndicatorMeasurer {

  public Pair measure(vl.a_2 options, int widthSpec, int heightSpec) {

    int widthMeasureMode = View.MeasureSpec.getMode(widthSpec);
    int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
    int heightMeasureMode = View.MeasureSpec.getMode(heightSpec);
    int heightSpecSize = View.MeasureSpec.getSize(heightSpec);

    int count = options.c();
    int radius = options.l();
    int stroke = options.r();
    int spacing = options.g();
    int paddingLeft = options.i();
    int paddingTop = options.k();
    int paddingRight = options.j();
    int paddingBottom = options.h();

    int diameter = radius * 2;
    int strokeSize = stroke * 2;
    vl.b_2 orientation = options.f();

    int measureWidth = 0;
    int measureHeight = 0;

    if (count != 0) {
      // For example, count 3, radius 6, stroke 1 and spacing 8 give a width of 36 + 6 + 16 = 58.
      // The height is 12 + 1 = 13, which counts the stroke once, not twice.
      measureWidth = (diameter * count) + (strokeSize * count) + (spacing * (count - 1));
      measureHeight = diameter + stroke;

      // Vertical indicators swap width and height.
      if (orientation != vl.b_2.HORIZONTAL) {
        measureHeight = measureWidth;
        measureWidth = diameter + stroke;
      }
    }

    // DROP doubles the cross-axis size. When count is 0 that size stays 0, and only padding
    // remains.
    if (options.b() == sl.a_2.DROP) {
      if (orientation == vl.b_2.HORIZONTAL) {
        measureHeight *= 2;
      } else {
        measureWidth *= 2;
      }
    }
    // Padding is added after the DROP doubling, so the padding itself is not doubled.
    measureWidth += (paddingLeft + paddingRight);
    measureHeight += (paddingTop + paddingBottom);

    // EXACTLY replaces the computed size and AT_MOST caps it; any other mode keeps the computed
    // value.
    if (widthMeasureMode == View.MeasureSpec.EXACTLY) {
      measureWidth = widthSpecSize;
    } else if (widthMeasureMode == View.MeasureSpec.AT_MOST) {
      measureWidth = Math.min(measureWidth, widthSpecSize);
    }

    if (heightMeasureMode == View.MeasureSpec.EXACTLY) {
      measureHeight = heightSpecSize;
    } else if (heightMeasureMode == View.MeasureSpec.AT_MOST) {
      measureHeight = Math.min(measureHeight, heightSpecSize);
    }

    if (measureWidth < 0) {
      measureWidth = 0;
    }

    if (measureHeight < 0) {
      measureHeight = 0;
    }

    options.Y(measureWidth);
    options.E(measureHeight);

    return new Pair<>(measureWidth, measureHeight);
  }
}
