/*
 * Unchecked exception carrying an integer code with its message and optional cause; shorter
 * constructors chain down to a null cause and code 0, and toString prefixes the code in brackets.
 */
package BelmeVan;

public class CodedException extends RuntimeException {

    private int code = 0;

    /**
     * Returns the cause's message; a null cause throws NullPointerException.
     */
    public static String messageOf(Throwable cause) {
        return cause.getMessage();
    }

    public CodedException (
        Throwable cause,
        int code,
        String message
    ) {
        super(message, cause);
        this.code = code;
    }

    public CodedException (
        int code, 
        String message
    ) {
        this(null, code, message);
    }

    public CodedException (
        String message
    ) {
        this(0, message);
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return '[' + Integer.toString(getCode()) + "] " +
            getMessage();
    }
}
