/*
 * Sends a report against one survey result. Each public call picks the survey's path segment and
 * builds a POST whose body is an empty JSON object. The saved session's token is added when there
 * is one, and the outcome reaches the listener on the main thread. Non-200 replies are turned into
 * exceptions by ApiResponseHelper.manageError.
 */
package es.ixvaro.core.api;

import android.content.Context;
import android.os.Handler;

import es.ixvaro.core.model.LoginData;
import es.ixvaro.core.util.SessionUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports inappropriate content of a survey result. Callbacks are posted to the main looper.
 */
public class DenounceServices {

    /**
     * Content type for the empty JSON object that every report sends as its body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared instance created lazily by getInstance; it keeps the context from the first call, and
     * contexts passed later are ignored.
     */
    private static DenounceServices mInstance = null;
    OkHttpClient client = new OkHttpClient();
    private Context context;

    public interface IResponse extends es.ixvaro.honduras.common.IResponse {
    }

    public DenounceServices(Context context) {
        this.context = context;
    }

    public static DenounceServices getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DenounceServices(context);
        }
        return mInstance;
    }

    public void denouncePlace(String id, IResponse listener) {
        denounce("lugares-naturales", id, listener);
    }

    public void denounceVulnerability(String id, IResponse listener) {
        denounce("vulnerabilidades", id, listener);
    }

    private void denounce(String survey, String id, final IResponse listener) {
        // The replace calls bind to the path literal alone, which is the only part that holds the
        // placeholders. For survey "vulnerabilidades" and id "42" the URL ends in
        // custom/fieldpartner/vulnerabilidades/42/denounce. The id is inserted as given, without
        // encoding.
        String url = ApiResponseHelper.getApiUrl() + "custom/fieldpartner/{survey}/{id}/denounce"
                .replace("{survey}", survey)
                .replace("{id}", id);

        LoginData loginData = SessionUtils.getSession(context);

        final Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, "{}"))
                .addHeader("Cache-Control", "no-cache");

        // Without a saved session the request goes out with no Authorization header, and the
        // server's reply decides the result.
        if (loginData != null)
            requestBuilder.addHeader("Authorization", loginData.getToken_type() + " " + loginData.getAccess_token());

        client.newCall(requestBuilder.build()).enqueue(new Callback() {

            // Built from the context's main looper, so every listener call below runs on the main
            // thread, not on OkHttp's callback thread.
            Handler mainHandler = new Handler(context.getMainLooper());

            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The error is built before close because manageError reads the body. Any status
                // other than 200, including other 2xx codes, counts as a failure.
                final Exception error = response.code() == 200 ? null : ApiResponseHelper.manageError(response);
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A successful report carries no payload, so onSuccess always gets null.
                        if (error == null) listener.onSuccess(null);
                        else listener.onFailed(error);
                    }
                });
            }
        });
    }
}
