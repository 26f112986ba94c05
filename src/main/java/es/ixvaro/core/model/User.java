package es.ixvaro.core.model;

/**
 * Signed-in user as SessionUtils stores it.
 */
public class User {
}
