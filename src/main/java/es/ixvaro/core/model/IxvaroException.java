package es.ixvaro.core.model;

/**
 * Checked exception whose message is passed on to Exception, so getMessage returns it.
 */
public class IxvaroException extends Exception {
    //Constructor that accepts a message
    public IxvaroException(String message) {
        super(message);
    }
}
