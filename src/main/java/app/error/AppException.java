/*
 * Checked exception whose three constructors forward to Exception; the public message and payload
 * fields are separate from that text and no constructor sets them.
 */
package app.error;

public class AppException extends Exception {

    public String message;

    public Object payload;

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
