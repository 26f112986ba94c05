package es.ixvaro.core.model;

/**
 * OAuth2 token reply; lastAccess is set on receipt so SessionUtils can tell when it expires.
 */
public class LoginData {

    private String access_token;
    /**
     * Prefixes the access token in the Authorization header, e.g. "Bearer" + " " + token.
     */
    private String token_type;
    private long expires_in;
    private String refresh_token;
    /**
     * Zero until UserService sets it to the receipt time in epoch milliseconds.
     */
    private long lastAccess;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }
}
