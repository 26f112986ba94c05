package es.ixvaro.core.exception;

/**
 * Checked exception for a request refused for lack of authorization; callers must catch or declare
 * it.
 */
public class UnauthorizedException extends Exception {
    //Constructor that accepts a message
    public UnauthorizedException(String message) {
        super(message);
    }
}
