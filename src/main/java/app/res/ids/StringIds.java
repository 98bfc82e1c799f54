/*
 * Holds one int constant, stringFirst, usable as a compile-time constant.
 */
package app.res.ids;

public abstract class StringIds {
    public static final int stringFirst = 2131820548;
}
