/*
 * Single-method callback taking no arguments and returning nothing, so a lambda can implement it.
 */
package app.callback;

public interface OpenCallback {
    void onOpen();
}
