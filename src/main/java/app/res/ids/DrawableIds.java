/*
 * Holds four consecutive int constants; as compile-time constants they are inlined at use sites.
 */
package app.res.ids;

public abstract class DrawableIds {
    public static final int drawableFirst = 2130837534;
    public static final int drawableSecond = 2130837535;
    public static final int drawableThird = 2130837536;
    public static final int drawableFourth = 2130837537;
}
