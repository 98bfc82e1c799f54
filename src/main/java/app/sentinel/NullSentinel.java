package app.sentinel;

/**
 * Singleton Sentinel passing null to its parent; only INSTANCE exists, since the constructor is
 * private.
 */
public final class NullSentinel extends Sentinel {
    public static final NullSentinel INSTANCE = new NullSentinel();

    private NullSentinel() {
        super(null);
    }
}
