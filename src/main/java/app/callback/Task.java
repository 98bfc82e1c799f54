/*
 * One no-argument void method, so any lambda or method reference taking nothing fits.
 */
package app.callback;

public interface Task {
    void execute();
}
