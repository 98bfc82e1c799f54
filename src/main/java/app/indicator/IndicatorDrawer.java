/*
 * Paints an indicator of options.c() items at coordinates computed by zl.a_2. Each item is first
 * placed on the wl.a_2 base drawer. Items in the active pair go, by animation type, to a matching
 * base-drawer method along with animDrawer. The other items, or every item when no animDrawer is
 * set, get a static draw flagged as selected or not. Animated drawing therefore depends on
 * setAnimDrawer having been called.
 */
package app.indicator;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class IndicatorDrawer {

  public interface Listener {

  }

  private vl.a_2 options;
  private wl.a_2 baseDrawer;
  private ql.a_2 animDrawer;

  public void draw(Canvas canvas) {
    int count = options.c();

    for (int i = 0; i < count; i++) {
      // x comes from zl.a_2.e and y from zl.a_2.f, both for this index.
      drawItem(canvas, i,
              zl.a_2.e(options, i),
              zl.a_2.f(options, i));
    }
  }

  public IndicatorDrawer(vl.a_2 options) {
    this.options = options;
    this.baseDrawer = new wl.a_2(options);
  }


  public void setListener(Listener listener) {

  }

  private void drawItem(Canvas canvas, int position, int x, int y) {

    boolean selectedItem = async(position);
    // The item's position and coordinates are set before either draw path runs.
    baseDrawer.k(position, x, y);

    if (animDrawer == null || !selectedItem) {

      baseDrawer.a(canvas, selectedItem);
      return;
    }

    drawAnimated(canvas);
  }

  /**
   * Matches the selected index, plus a second index that depends on x(): e() when it is false, q()
   * when it is true. For example, with selected 2, e() 3 and x() false, positions 2 and 3 both
   * give true.
   */
  private boolean async(int position) {
    boolean idle = options.x();
    int selected = options.p();
    int interactive = options.q();
    int _else = options.e();

    return (!idle && (position == selected || position == _else)) |
            (idle && (position == selected || position == interactive));
  }

  private void drawAnimated(Canvas canvas) {
    sl.a_2 animationType = options.b();
    switch (animationType) {
      // NONE draws the item as selected and does not use animDrawer.
      case NONE:
        baseDrawer.a(canvas, true);
        break;
      case SCALE:
        baseDrawer.e(canvas, animDrawer);
        break;
      case FILL:
        baseDrawer.d(canvas, animDrawer);
        break;
      case WORM:
        baseDrawer.j(canvas, animDrawer);
        break;
      case THIN_WORM:
        baseDrawer.i(canvas, animDrawer);
        break;
      case COLOR:
        baseDrawer.b(canvas, animDrawer);
        break;
      case SLIDE:
        baseDrawer.g(canvas, animDrawer);
        break;
      case SWAP:
        baseDrawer.h(canvas, animDrawer);
        break;
      case SCALE_DOWN:
        baseDrawer.f(canvas, animDrawer);
        break;
      case DROP:
        baseDrawer.c(canvas, animDrawer);
        break;
    }
  }

  public void onTouchEvent(MotionEvent event) {
    if (event == null) {
      return;
    }

    int action = event.getAction();

    if (action == MotionEvent.ACTION_UP) {
      onDown(event.getX(), event.getY());
    }
  }

  private void onDown(float x, float y) {

  }

  public void setAnimDrawer(ql.a_2 animDrawer) {
    this.animDrawer = animDrawer;
  }
}
