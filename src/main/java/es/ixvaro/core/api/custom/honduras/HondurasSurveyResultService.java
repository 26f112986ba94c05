/*
 * Posts a like, reads the comment list and posts a new comment for one result of a survey, each as
 * one HTTP call to the custom fieldpartner endpoint. Each public method passes retried false to a
 * private twin, which builds the URL, adds the stored session's Authorization header and enqueues
 * the call on the instance's shared OkHttpClient. Replies arrive on an OkHttp thread, and every
 * outcome is posted to the listener through a Handler on the main looper, except a failed token
 * refresh. On a first 401 the twin asks UserService for a new token and calls itself again with
 * retried true.
 */
package es.ixvaro.core.api.custom.honduras;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import es.ixvaro.core.api.ApiResponseHelper;
import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.UserService;
import es.ixvaro.core.model.IxvaroException;
import es.ixvaro.core.model.LoginData;
import es.ixvaro.core.model.ResponseLike;
import es.ixvaro.core.model.custom.Comment;
import es.ixvaro.core.model.custom.SendComment;
import es.ixvaro.core.model.custom.SendLike;
import es.ixvaro.core.util.SessionUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HondurasSurveyResultService {

    private static final String TAG = HondurasSurveyResultService.class.getSimpleName();
    /**
     * Content type of every JSON body this class posts, so the server reads the Gson output as
     * UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Holds the instance created by the first getInstance call, together with the Context that
     * call passed in.
     */
    private static HondurasSurveyResultService mInstance = null;
    /**
     * One client serves every call made through this instance, so all of them share its connection
     * pool and dispatcher.
     */
    OkHttpClient client = new OkHttpClient();
    private Context context;

    /**
     * Public, so a caller can also build a separate instance, which then gets its own OkHttpClient
     * and Context.
     */
    public HondurasSurveyResultService(Context context) {
        this.context = context;
    }

    /**
     * Lazy creation: only the first caller's context is stored, and later calls return the same
     * object and ignore their context argument.
     */
    public static HondurasSurveyResultService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HondurasSurveyResultService(context);
        }
        return mInstance;
    }

    /**
     * Starts with retried false, which allows exactly one token refresh and retry before an error
     * reaches the listener.
     */
    public void sendSurveyResultLike(final String survey, final long id, final Boolean like, final ApiResponseListener<ResponseLike> listener) {
        sendSurveyResultLike(survey, id, like, listener, false);
    }

    /**
     * A 401 gets one token refresh and one retry; a 401 on the retry reaches the listener as
     * an error.
     */
    private void sendSurveyResultLike(final String survey, final long id, final Boolean like, final ApiResponseListener<ResponseLike> listener, final boolean retried) {
        // The replace calls bind to the path literal before the concatenation, so only the
        // template is rewritten; survey "s1" and id 42 give the base URL plus
        // "custom/fieldpartner/s1/42/likes". Both values are inserted as given.
        String url = ApiResponseHelper.getApiUrl() + "custom/fieldpartner/{survey}/{id}/likes"
                .replace("{survey}", survey)
                .replace("{id}", ""+id);

        // Read anew on every call, so a retry after refreshToken builds its header from whatever
        // session is stored at that moment; with no session the request goes out without an
        // Authorization header.
        LoginData loginData = SessionUtils.getSession(context);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls keeps a null like value in the body as an explicit JSON null instead of
        // leaving the field out.
        gsonBuilder.serializeNulls();
        final Gson parser = gsonBuilder.create();
        SendLike sendLike = new SendLike();
        sendLike.setLike(like);

        RequestBody body = RequestBody.create(JSON, parser.toJson(sendLike));
        // The no-cache header makes any cache along the way check with the server rather than
        // answer from a stored reply.
        final Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Cache-Control", "no-cache")
                .tag("sync");

        // The header value is the token type, a space, then the access token; type "Bearer" and
        // token "t" give "Bearer t".
        if (loginData != null)
            requestBuilder.addHeader("Authorization", loginData.getToken_type() + " " + loginData.getAccess_token());

        Request request = requestBuilder.build();

        // enqueue returns at once; the Callback runs later on an OkHttp worker thread, not on the
        // caller's thread.
        client.newCall(request).enqueue(new Callback() {

            // Created with the callback object, before the call runs, and bound to the main
            // looper, so every Runnable posted below runs on the main thread.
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
                // Only a status of exactly 200 counts as success; any other 2xx code falls through
                // to manageError in the last branch.
                if (response.code() == 200) {
                    try {
                        // string() reads the whole body and closes it, so this branch needs no
                        // explicit close.
                        String responseStr = response.body().string();

                        // A plain Gson parses the reply; an empty body or a literal null makes
                        // fromJson return null instead of throwing.
                        final ResponseLike r = new Gson().fromJson(responseStr, ResponseLike.class);
                        if (r != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(r);
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null parse result becomes an IxvaroException with an empty
                                    // message, so the listener never receives a null ResponseLike.
                                    IxvaroException e = new IxvaroException("");
                                    listener.onError(e);
                                }
                            });
                        }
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
                    // Closing the unread 401 body releases its connection before the refresh
                    // starts another request.
                    response.close();
                    // Session expired: refresh the token and retry the request
                    // After a successful refresh the whole method runs again with the same
                    // arguments, building a new request and a new callback. If the refresh fails,
                    // its exception goes to the caller's listener unchanged.
                    UserService.getInstance(context).refreshToken(new ApiResponseListener<LoginData>() {
                        @Override
                        public void onSuccess(LoginData response) {
                            sendSurveyResultLike(survey, id, like, listener, true);
                        }

                        @Override
                        public void onError(final Exception error) {
                            // Called directly rather than through mainHandler, so it runs on
                            // whichever thread refreshToken reports its result on.
                            listener.onError(error);
                        }
                    });
                } else {
                    // manageError builds the Exception from the failed response on the OkHttp
                    // thread; only its delivery is posted to the main thread.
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
    public void getSurveyResultComments(final String survey, final long id, final ApiResponseListener<List<Comment>> listener) {
        getSurveyResultComments(survey, id, listener, false);
    }

    /**
     * A 401 gets one token refresh and one retry; a 401 on the retry reaches the listener as
     * an error.
     */
    private void getSurveyResultComments(final String survey, final long id, final ApiResponseListener<List<Comment>> listener, final boolean retried) {
        // Same path as sendSurveyResultComment: a GET here reads the comments, a POST there adds
        // one. Survey "s1" and id 42 give the base URL plus "custom/fieldpartner/s1/42/comments".
        String url = ApiResponseHelper.getApiUrl() + "custom/fieldpartner/{survey}/{id}/comments"
                .replace("{survey}", survey)
                .replace("{id}", ""+id);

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

                        // The TypeToken keeps the List<Comment> element type, which List.class
                        // alone would lose, so each element becomes a Comment. An empty body gives
                        // null, and with no null check that null goes to onSuccess.
                        final List<Comment> responseComments = new Gson().fromJson(responseStr,new TypeToken<List<Comment>>(){}.getType());

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(responseComments);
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
                            // The retry reuses the same listener, and each path calls it at most
                            // once, so the caller gets one outcome whichever attempt produced it.
                            getSurveyResultComments(survey, id, listener, true);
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
     * c is the comment text that goes into the JSON body of the POST.
     */
    public void sendSurveyResultComment(final String survey, final long id, final String c, final ApiResponseListener<List<Comment>> listener) {
        sendSurveyResultComment(survey, id, c, listener, false);
    }

    /**
     * A 401 gets one token refresh and one retry; a 401 on the retry reaches the listener as
     * an error.
     */
    private void sendSurveyResultComment(final String survey, final long id, final String c, final ApiResponseListener<List<Comment>> listener, final boolean retried) {
        String url = ApiResponseHelper.getApiUrl() + "custom/fieldpartner/{survey}/{id}/comments"
                .replace("{survey}", survey)
                .replace("{id}", ""+id);

        LoginData loginData = SessionUtils.getSession(context);

        SendComment comment = new SendComment();
        comment.setComment(c);
        // A plain Gson is used here, unlike in sendSurveyResultLike, so a null c leaves the
        // comment field out of the JSON instead of sending a null.
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(comment));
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
                    try {
                        String responseStr = response.body().string();

                        // The reply is parsed as a list of comments, the same shape
                        // getSurveyResultComments reads. An empty body reaches onSuccess as null.
                        final List<Comment> responseComments = new Gson().fromJson(responseStr,new TypeToken<List<Comment>>(){}.getType());

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(responseComments);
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
                            // The retry rebuilds the body from c and sends it again with the token
                            // left by the refresh.
                            sendSurveyResultComment(survey, id, c, listener, true);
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
}
