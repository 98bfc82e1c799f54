/*
 * Three non-consecutive int constants, named first through third in ascending order.
 */
package app.res.ids;

public abstract class LayoutIds {
    public static final int layoutFirst = 2131427330;
    public static final int layoutSecond = 2131427367;
    public static final int layoutThird = 2131427379;
}
