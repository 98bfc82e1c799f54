/*
 * Singleton Sentinel built with null; use INSTANCE, because the constructor is private.
 */
package app.sentinel;

public final class EmptySentinel extends Sentinel {
    public static final EmptySentinel INSTANCE = new EmptySentinel();

    private EmptySentinel() {
        super(null);
    }
}
