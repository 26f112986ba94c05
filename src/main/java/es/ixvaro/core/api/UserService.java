/*
 * Obtains OAuth2 tokens by posting a form to the API's oauth/token path, using either a user and
 * password or the saved refresh token. A 200 reply is parsed into LoginData, stamped with the
 * current time and saved through SessionUtils before the listener is called, so the stored session
 * is already updated when onSuccess runs. Failures reach onError on the main thread. A refused
 * refresh always becomes an UnauthorizedException, while a refused sign-in goes through
 * ApiResponseHelper.manageError and so can also be a BadRequestException or an IxvaroException.
 */
package es.ixvaro.core.api;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.ixvaro.core.exception.UnauthorizedException;
import es.ixvaro.core.model.LoginData;
import es.ixvaro.core.util.SessionUtils;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client for the OAuth2 token endpoint: sign-in with user and password, and refresh of the saved
 * session. Listener callbacks are posted to the main looper.
 */
public class UserService {

    /**
     * Shared instance created lazily; only the context from the first call is kept.
     */
    private static UserService mInstance = null;
    OkHttpClient client = new OkHttpClient();
    private Context context;

    public UserService(Context context) {
        this.context = context;
    }

    public static UserService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserService(context);
        }
        return mInstance;
    }

    /**
     * Sends grant_type=password with the given credentials. On success the reply is saved through
     * SessionUtils before the listener gets it.
     */
    public void login(String user, String password, final ApiResponseListener<LoginData> listener) {
        requestToken(new FormBody.Builder()
                .add("grant_type", "password")
                .add("username", user)
                .add("password", password)
                .build(), false, listener);
    }

    /**
     * Without a saved session, or when the server refuses the refresh token, the listener gets an
     * UnauthorizedException.
     */
    public void refreshToken(final ApiResponseListener<LoginData> listener) {
        LoginData loginData = SessionUtils.getSession(context);
        // A session whose refresh token is null counts as no session. The error is posted rather
        // than delivered directly, so even this early failure reaches the listener asynchronously
        // on the main thread, like a network reply.
        if (loginData == null || loginData.getRefresh_token() == null) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UnauthorizedException("No session"));
                }
            });
            return;
        }

        requestToken(new FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", loginData.getRefresh_token())
                .build(), true, listener);
    }

    /**
     * The refresh flag only changes how a non-200 reply is reported; the request and the success
     * path are the same for both grants.
     */
    private void requestToken(FormBody body, final boolean refresh, final ApiResponseListener<LoginData> listener) {
        Request request = new Request.Builder()
                .url(ApiResponseHelper.getApiUrl() + "oauth/token")
                .post(body)
                .addHeader("Cache-Control", "no-cache")
                .build();

        client.newCall(request).enqueue(new Callback() {

            // Created from the main looper so that each listener call runs on the main thread.
            Handler mainHandler = new Handler(context.getMainLooper());

            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Exception error;
                if (response.code() == 200) {
                    try {
                        final LoginData loginData = new Gson().fromJson(response.body().string(), LoginData.class);
                        // Receipt time in epoch milliseconds, set before saving so the stored copy
                        // carries it.
                        loginData.setLastAccess(new Date().getTime());
                        SessionUtils.saveSession(context, loginData);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(loginData);
                            }
                        });
                        // Returns so the error post below is skipped after a successful save.
                        return;
                    } catch (JsonSyntaxException e) {
                        error = e;
                    }
                } else if (refresh) {
                    // A refused refresh leaves the caller without a valid session
                    error = new UnauthorizedException(response.message());
                    // Closed here because this branch never reads the body; on the other branches,
                    // reading the body with string() consumes it.
                    response.close();
                } else {
                    // A refused sign-in keeps the server's own status mapping and message.
                    error = ApiResponseHelper.manageError(response);
                }

                final Exception finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(finalError);
                    }
                });
            }
        });
    }
}
