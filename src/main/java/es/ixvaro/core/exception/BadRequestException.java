package es.ixvaro.core.exception;

/**
 * Checked exception for a request the caller rejects as malformed, so callers must catch or
 * declare it.
 */
public class BadRequestException extends Exception {
    //Constructor that accepts a message
    public BadRequestException(String message) {
        super(message);
    }
}
