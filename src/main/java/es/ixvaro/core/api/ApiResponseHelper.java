package es.ixvaro.core.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import es.ixvaro.core.exception.BadRequestException;
import es.ixvaro.core.exception.UnauthorizedException;
import es.ixvaro.core.model.IxvaroException;

import okhttp3.Response;

public class ApiResponseHelper {

    /**
     * Base address of the API; the setting "ixvaro.api.url" points it at another server.
     */
    public static String getApiUrl() {
        // Callers append relative paths such as "oauth/token", so any value set here must end with
        // a slash.
        return System.getProperty("ixvaro.api.url", "https://api.survey.example:443/api/");
    }

    /**
     * Turns an error reply into an exception: 400 bad request, 401 unauthorized, any other status
     * an IxvaroException with the reply's message.
     */
    public static Exception manageError(Response response) {
        // Status-line text is the fallback when the body holds no usable message.
        String message = response.message();
        try {
            // This consumes the body, so it cannot be read again; an empty body parses to null,
            // hence the null check.
            JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (body != null && body.has("message")) message = body.get("message").getAsString();
        } catch (Exception e) {
            // the reply has no JSON message
        }
        if (response.code() == 400) return new BadRequestException(message);
        if (response.code() == 401) return new UnauthorizedException(message);
        return new IxvaroException(message);
    }
}
