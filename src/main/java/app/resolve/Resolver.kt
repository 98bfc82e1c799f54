package app.resolve;

import so.Continuation;

public interface Resolver {

    /**
     * Takes two strings plus a Continuation and returns an untyped Object.
     */
    Object resolve(String first, String second, Continuation cont);
}
