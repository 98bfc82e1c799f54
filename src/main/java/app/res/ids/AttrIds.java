/*
 * Groups four int constants with consecutive values, named first through fourth.
 */
package app.res.ids;

public abstract class AttrIds {
    public static final int attrFirst = 2130771999;
    public static final int attrSecond = 2130772000;
    public static final int attrThird = 2130772001;
    public static final int attrFourth = 2130772002;
}
