/*
 * Reads the result count and the located results of a survey, and uploads a new result with its
 * text fields, up to four photos, a video and a text file as one multipart form. Each public
 * method passes retried false to a private twin, which builds the request with the stored
 * session's token, enqueues it on the instance's OkHttpClient and posts each outcome to the
 * listener on the main looper. A first 401 leads to one token refresh through UserService and a
 * rerun of the twin with retried true. After an upload returns 200, deleteFiles removes the local
 * media the element pointed to before the listener is told.
 */
package es.ixvaro.core.api.custom.honduras;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import es.ixvaro.core.api.ApiResponseHelper;
import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.UserService;
import es.ixvaro.core.model.LoginData;
import es.ixvaro.core.model.SurveyCount;
import es.ixvaro.core.model.SurveyResults;
import es.ixvaro.core.model.custom.SendElement;
import es.ixvaro.core.model.geometry.Geometry;
import es.ixvaro.core.model.properties.Properties;
import es.ixvaro.core.util.GeometryDeserializer;
import es.ixvaro.core.util.PropertiesDeserializer;
import es.ixvaro.core.util.SessionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HondurasSurveyService {

    private static final String TAG = HondurasSurveyService.class.getSimpleName();

    /**
     * Set by the first getInstance call and then reused, so the Context from that first call
     * serves all later requests.
     */
    private static HondurasSurveyService mInstance = null;
    /**
     * Shared by every request of this instance, including the multipart uploads.
     */
    OkHttpClient client = new OkHttpClient();
    private Context context;

    public HondurasSurveyService(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing object whatever context they pass.
     */
    public static HondurasSurveyService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HondurasSurveyService(context);
        }
        return mInstance;
    }

    /**
     * Starts with retried false, which leaves room for one refresh and retry.
     */
    public void getSurveyCount(final String survey, final ApiResponseListener<SurveyCount> listener) {
        getSurveyCount(survey, listener, false);
    }

    /**
     * A 401 gets one token refresh and one retry; a 401 on the retry reaches the listener as
     * an error.
     */
    private void getSurveyCount(final String survey, final ApiResponseListener<SurveyCount> listener, final boolean retried) {
        // For example, survey "abc" gives ".../custom/fieldpartner/abc/locations/count".
        String url = ApiResponseHelper.getApiUrl() + "custom/fieldpartner/{survey}/locations/count".replace("{survey}", survey);
        // Read on each call, so a retry picks up whatever session the refresh stored. Without a
        // session the request is sent unauthenticated, and a 401 then leads to a refresh.
        LoginData loginData = SessionUtils.getSession(context);

        final Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Cache-Control", "no-cache")
                .tag("sync");

        if (loginData != null)
            requestBuilder.addHeader("Authorization", loginData.getToken_type() + " " + loginData.getAccess_token());

        Request request = requestBuilder.build();

        // The call runs on an OkHttp worker thread; this method returns before any reply arrives.
        client.newCall(request).enqueue(new Callback() {

            // Bound to the main looper when the callback is created, so every outcome below
            // reaches the listener on the main thread.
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
                // Only status 200 is parsed; every other code except a first 401 goes to
                // manageError.
                if (response.code() == 200) {
                    try {
                        String responseStr = response.body().string();

                        // A plain Gson maps the reply onto SurveyCount; an empty body gives null,
                        // and that null is passed to onSuccess.
                        final SurveyCount result = new Gson().fromJson(responseStr, SurveyCount.class);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result);
                            }
                        });
                    } catch (IOException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    } catch (JsonSyntaxException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                } else if (response.code() == 401 && !retried) {
                    // The unread body is closed so its connection is freed before the refresh
                    // request.
                    response.close();
                    // Session expired: refresh the token and retry the request
                    UserService.getInstance(context).refreshToken(new ApiResponseListener<LoginData>() {
                        @Override
                        public void onSuccess(LoginData response) {
                            getSurveyCount(survey, listener, true);
                        }

                        @Override
                        public void onError(final Exception error) {
                            // Reported straight from the refresh callback, without going through
                            // mainHandler.
                            listener.onError(error);
                        }
                    });
                } else {
                    // Covers every status not handled above, including a 401 on the retried
                    // attempt.
                    final Exception e = ApiResponseHelper.manageError(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts with retried false, like the other public entry points.
     */
    public void getSurveyResults(final String survey, final ApiResponseListener<SurveyResults> listener) {
        getSurveyResults(survey, listener, false);
    }

    /**
     * A 401 gets one token refresh and one retry; a 401 on the retry reaches the listener as
     * an error.
     */
    private void getSurveyResults(final String survey, final ApiResponseListener<SurveyResults> listener, final boolean retried) {
        // A GET on this path lists the results, and sendSurveyResult POSTs to the same path to add
        // one; survey "abc" gives the base URL plus "custom/fieldpartner/abc/locations".
        String url = ApiResponseHelper.getApiUrl() + "custom/fieldpartner/{survey}/locations".replace("{survey}", survey);

        LoginData loginData = SessionUtils.getSession(context);

        final Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Cache-Control", "no-cache")
                .tag("sync");

        if (loginData != null)
            requestBuilder.addHeader("Authorization", loginData.getToken_type() + " " + loginData.getAccess_token());

        Request request = requestBuilder.build();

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
                if (response.code() == 200) {
                    try {
                        String responseStr = response.body().string();

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Fields typed Geometry or Properties are built by GeometryDeserializer
                        // and PropertiesDeserializer rather than by plain reflection. The builder
                        // is made again on each successful reply.
                        gsonBuilder.registerTypeAdapter(Geometry.class, new GeometryDeserializer());
                        gsonBuilder.registerTypeAdapter(Properties.class, new PropertiesDeserializer());
                        Gson gson = gsonBuilder.create();
                        // A JsonSyntaxException thrown by either deserializer during this parse is
                        // caught below and sent to the listener.
                        final SurveyResults results = gson.fromJson(responseStr, SurveyResults.class);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(results);
                            }
                        });
                    } catch (IOException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    } catch (JsonSyntaxException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                } else if (response.code() == 401 && !retried) {
                    response.close();
                    // Session expired: refresh the token and retry the request
                    UserService.getInstance(context).refreshToken(new ApiResponseListener<LoginData>() {
                        @Override
                        public void onSuccess(LoginData response) {
                            // The retry repeats the GET with the same listener, so at most one
                            // result reaches it.
                            getSurveyResults(survey, listener, true);
                        }

                        @Override
                        public void onError(final Exception error) {
                            listener.onError(error);
                        }
                    });
                } else {
                    final Exception e = ApiResponseHelper.manageError(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Uploads one survey result as a multipart form. On a 200 the local media files are deleted,
     * and the listener gets null because the reply body is closed unread.
     */
    public void sendSurveyResult(final String survey, final SendElement element,final ApiResponseListener listener) {
        // The listener is a raw ApiResponseListener, so no result type is checked; on success it
        // receives only null.
        sendSurveyResult(survey, element, listener, false);
    }

    /**
     * A 401 gets one token refresh and one retry; a 401 on the retry reaches the listener as
     * an error.
     */
    private void sendSurveyResult(final String survey, final SendElement element,final ApiResponseListener listener, final boolean retried) {

        // Same path that getSurveyResults reads with a GET; here the new result is sent with a
        // POST.
        String url = ApiResponseHelper.getApiUrl() + "custom/fieldpartner/{survey}/locations".replace("{survey}", survey);

        // lat and lng are sent in their string forms, made by concatenating with an empty string;
        // name, description and type are always added as text parts.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("lat", element.getLat()+"")
                .addFormDataPart("lng", element.getLng()+"")
                .addFormDataPart("name", element.getName())
                .addFormDataPart("description", element.getDescription())
                .addFormDataPart("type", element.getType());

        // Optional text fields are added only when set, so a missing value produces no part at
        // all.
        if (element.getSubtype() != null) {
            requestBody.addFormDataPart("subtype", element.getSubtype());
        }
        if (element.getSubtype_other() != null) {
            requestBody.addFormDataPart("subtype_other", element.getSubtype_other());
        }
        if (element.getType_other() != null) {
            requestBody.addFormDataPart("type_other", element.getType_other());
        }
        // A photo is attached only when its File is non-null and has a non-empty path, under the
        // file's own name. OkHttp reads the bytes when it writes the body, so the file must still
        // exist when the call runs.
        if (element.getPhoto_1() != null && !element.getPhoto_1().getPath().equals("")) {
            requestBody.addFormDataPart("photo_1", element.getPhoto_1().getName(),
                    RequestBody.create(MediaType.parse("image/*"), element.getPhoto_1()));
        }
        if (element.getPhoto_2() != null && !element.getPhoto_2().getPath().equals("")) {
            requestBody.addFormDataPart("photo_2", element.getPhoto_2().getName(),
                    RequestBody.create(MediaType.parse("image/*"), element.getPhoto_2()));
        }
        if (element.getPhoto_3() != null && !element.getPhoto_3().getPath().equals("")) {
            requestBody.addFormDataPart("photo_3", element.getPhoto_3().getName(),
                    RequestBody.create(MediaType.parse("image/*"), element.getPhoto_3()));
        }
        if (element.getPhoto_4() != null && !element.getPhoto_4().getPath().equals("")) {
            requestBody.addFormDataPart("photo_4", element.getPhoto_4().getName(),
                    RequestBody.create(MediaType.parse("image/*"), element.getPhoto_4()));
        }

        if (element.getVideo() != null && !element.getVideo().getPath().equals("")) {
            requestBody.addFormDataPart("video", element.getVideo().getName(),
                    RequestBody.create(MediaType.parse("video/*"), element.getVideo()));
        }

        // The attached file is declared as text/plain whatever it contains.
        if (element.getFile() != null && !element.getFile().getPath().equals("")) {
            requestBody.addFormDataPart("file", element.getFile().getName(),
                    RequestBody.create(MediaType.parse("text/plain"), element.getFile()));
        }

        MultipartBody body = requestBody.build();

        // The session is read after the body is built, just before the request is assembled.
        LoginData loginData = SessionUtils.getSession(context);

        final Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Cache-Control", "no-cache")
                .tag("sync");

        if (loginData != null)
            requestBuilder.addHeader("Authorization", loginData.getToken_type() + " " + loginData.getAccess_token());

        Request request = requestBuilder.build();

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
                if (response.code() == 200) {
                    // Closed unread because nothing is parsed from a successful upload.
                    response.close();
                    try {
                        // deleteFiles runs inside the posted Runnable, so the files are deleted on
                        // the main thread before onSuccess is called.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The upload succeeded, so the local media copies are no longer needed
                                deleteFiles(element);
                                listener.onSuccess(null);
                            }
                        });
                    } catch (JsonSyntaxException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                } else if (response.code() == 401 && !retried) {
                    response.close();
                    // Session expired: refresh the token and retry the request
                    UserService.getInstance(context).refreshToken(new ApiResponseListener<LoginData>() {
                        @Override
                        public void onSuccess(LoginData response) {
                            // The retry builds the multipart body again from the same element; no
                            // file was deleted on the 401, so each can be read again.
                            sendSurveyResult(survey, element, listener, true);
                        }

                        @Override
                        public void onError(final Exception error) {
                            listener.onError(error);
                        }
                    });
                } else {
                    // On a failure other than a first 401 no file is deleted, so the same element
                    // can be sent again.
                    final Exception e = ApiResponseHelper.manageError(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes the files the upload attached, using the same non-null and non-empty-path test as
     * sendSurveyResult; a field that fails the test is left alone.
     */
    private void deleteFiles(SendElement element) {

        // The photos are collected first and deleted in one loop; the video and the file are
        // handled one by one after it.
        List<File> files = new ArrayList<>();

        if (element.getPhoto_1() != null && !element.getPhoto_1().getPath().equals("")) {
            files.add(element.getPhoto_1());
        }
        if (element.getPhoto_2() != null && !element.getPhoto_2().getPath().equals("")) {
            files.add(element.getPhoto_2());
        }
        if (element.getPhoto_3() != null && !element.getPhoto_3().getPath().equals("")) {
            files.add(element.getPhoto_3());
        }
        if (element.getPhoto_4() != null && !element.getPhoto_4().getPath().equals("")) {
            files.add(element.getPhoto_4());
        }

        for (File image : files) {
            // File.delete returns false when the file is missing or cannot be removed; that case
            // is neither logged nor reported to the listener.
            if (image.delete()) {
                Log.e("Images", "Image " + image.getPath() + " deleted");
            }
        }

        if (element.getVideo() != null && !element.getVideo().getPath().equals("")) {
            // The video is deleted under the same test used when it was attached.
            if (element.getVideo().delete()) {
                Log.e("Video", "Image " + element.getVideo().getPath() + " deleted");
            }
        }

        if (element.getFile() != null && !element.getFile().getPath().equals("")) {
            // The text file is removed last; as with the photos, only a successful delete is
            // logged.
            if (element.getFile().delete()) {
                Log.e("Video", "Image " + element.getFile().getPath() + " deleted");
            }
        }
    }
}
