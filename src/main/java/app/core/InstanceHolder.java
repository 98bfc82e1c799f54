/*
 * Returns Defaults.INSTANCE, captured once at class initialization, through a static getter.
 */
package app.core;

public abstract class InstanceHolder {
    private static final Defaults instance = Defaults.INSTANCE;

    public static final Defaults getInstance() {
        return instance;
    }
}
