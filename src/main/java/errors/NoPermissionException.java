/*
 * Checked exception raised when an operation lacks the permission it needs.
 */
package errors;

public final class NoPermissionException extends Exception{
    public NoPermissionException() {
        super("No permission to perform operation");
    }
}
