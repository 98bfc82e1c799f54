package app.sentinel;

/**
 * Singleton Sentinel constructed with null; reach it through INSTANCE, because the constructor is
 * private.
 */
public final class VoidSentinel extends Sentinel {
    public static final VoidSentinel INSTANCE = new VoidSentinel();

    private VoidSentinel() {
        super(null);
    }
}
