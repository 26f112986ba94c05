/*
 * Builds a Nominatim search URL from a free-text query, asking for JSON with address details, and
 * limits results to the stored viewbox when one is set. The reply is parsed into a list of
 * NominatimPlace and handed to the listener on the main thread. Network failures, non-200 statuses
 * and malformed JSON bodies reach onError instead. The viewbox lives on the shared instance, so
 * setViewbox affects every later search until it is changed.
 */
package es.ixvaro.core.api;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import es.ixvaro.core.model.nominatim.NominatimPlace;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Place search against a Nominatim server, bounded by a viewbox; the setting
 * "ixvaro.nominatim.url" points it at another server. Callbacks are posted to the main looper.
 */
public class NominatimService {

    /**
     * Shared instance created lazily; only the first caller's context is kept.
     */
    private static NominatimService mInstance = null;
    OkHttpClient client = new OkHttpClient();
    private Context context;
    /**
     * Null until setViewbox is called; while null, searches are not bounded.
     */
    private String viewbox;

    public NominatimService(Context context) {
        this.context = context;
    }

    public static NominatimService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NominatimService(context);
        }
        return mInstance;
    }

    /**
     * @param viewbox "west,south,east,north"
     */
    public void setViewbox(String viewbox) {
        this.viewbox = viewbox;
    }

    public void search(String query, final ApiResponseListener<List<NominatimPlace>> listener) {
        // The base URL must end with a slash, because "search" is appended directly, and
        // HttpUrl.get throws IllegalArgumentException for a malformed value. addQueryParameter
        // percent-encodes the text, so "San Pedro" is sent as q=San%20Pedro.
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("ixvaro.nominatim.url",
                "https://nominatim.openstreetmap.org/") + "search").newBuilder()
                .addQueryParameter("q", query)
                .addQueryParameter("format", "json")
                .addQueryParameter("addressdetails", "1");
        if (viewbox != null) {
            // bounded=1 makes the viewbox a hard limit rather than a preference, so places outside
            // it are left out of the reply.
            url.addQueryParameter("viewbox", viewbox).addQueryParameter("bounded", "1");
        }

        Request request = new Request.Builder()
                .url(url.build())
                .get()
                .build();

        client.newCall(request).enqueue(new Callback() {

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
                        // An empty JSON array gives an empty list. A body that is empty or the
                        // literal null parses to null, and that null list is what onSuccess
                        // receives.
                        final List<NominatimPlace> places = new Gson().fromJson(response.body().string(),
                                new TypeToken<List<NominatimPlace>>(){}.getType());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(places);
                            }
                        });
                        // Returns so the error post below is skipped after a successful parse.
                        return;
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON in a 200 reply is reported through onError, just like a
                        // server error.
                        error = e;
                    }
                } else {
                    // manageError reads the body to take the server's message, when there is one.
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
