/*
 * Checked exception for operations attempted while no user is logged in.
 */
package errors;

public final class NotLoggedInException extends Exception {
    public NotLoggedInException() {
        super("Operation not permitted when not logged in");
    }
}
