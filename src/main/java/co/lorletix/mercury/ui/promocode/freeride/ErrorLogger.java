/*
 * Shared single instance wraps a one-argument callback: i casts its argument to Throwable, passes
 * it to logError, which hands it to u.a.a.c, and returns x.a. FreeRideWidget uses it as the error
 * handler of its state subscription.
 */
package co.lorletix.mercury.ui.promocode.freeride;

import n.g0.d.l_2;
import n.x;

final class ErrorLogger extends l_2 implements n.g0.c.l_2 {
    ErrorLogger() {
        super(1, u.a.a.class, "e", "e(Ljava/lang/Throwable;)V", 0);
    }

    @Override
    public Object /*Unit*/ i(Object /*Throwable*/ p1) {
        // An argument that is not a Throwable fails this cast with ClassCastException.
        this.logError((Throwable)p1);
        return x.a;
    }

    public final void logError(Throwable p1) {
        u.a.a.c(p1);
    }

    public static final ErrorLogger instance = new ErrorLogger();
}
