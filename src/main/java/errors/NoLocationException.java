/*
 * Checked exception raised when an operation needs a location but has none.
 */
package errors;

public final class NoLocationException extends Exception{
    public NoLocationException() {
        super("No location to perform operation");
    }
}
