/*
 * Tests sign-in and token handling against the inherited test server, both through LoginActivity
 * and by calling the services directly. login fills the two fields and clicks sign in; replies
 * arrive asynchronously, so each test polls a condition with waitFor before asserting. Outcome
 * records one listener callback so direct service calls can be waited on and inspected.
 * SessionUtils.getSessionState reads 1 after a successful sign-in, 2 once the token lifetime has
 * passed, and 3 after anonymous entry or when no sign-in has succeeded. Some tests change the
 * server's token lifetime or expire its tokens, and later steps depend on what earlier steps left
 * behind.
 */
package es.ixvaro.honduras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.UserService;
import es.ixvaro.core.api.custom.honduras.HondurasSurveyResultService;
import es.ixvaro.core.api.custom.honduras.HondurasSurveyService;
import es.ixvaro.core.exception.BadRequestException;
import es.ixvaro.core.exception.UnauthorizedException;
import es.ixvaro.core.model.LoginData;
import es.ixvaro.core.model.ResponseLike;
import es.ixvaro.core.model.SurveyCount;
import es.ixvaro.core.model.SurveyResults;
import es.ixvaro.core.util.SessionUtils;
import es.ixvaro.honduras.activity.BaseActivity;
import es.ixvaro.honduras.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Relies on the inherited context, server, signIn and waitFor.
 */
public class LoginTest extends AppTestBase {

    /** Result of one listener call: the value or the error. */
    private static class Outcome<T> implements ApiResponseListener<T> {
        /**
         * Both fields stay null until a callback runs; an onSuccess with a null response leaves
         * done() false, so a waitFor on it would never end.
         */
        T value;
        Exception error;

        @Override
        public void onSuccess(T response) {
            value = response;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }

        /**
         * True once either callback has stored a non-null value.
         */
        boolean done() {
            return value != null || error != null;
        }
    }

    /**
     * The click only starts the request; callers must wait for its effect before asserting.
     */
    private LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_login_et_user)).setText(user);
        ((EditText) activity.findViewById(R.id.activity_login_et_password)).setText(password);
        activity.findViewById(R.id.email_sign_in_button).performClick();
        return activity;
    }

    @Test
    public void signInSavesSessionAndOpensMainScreen() {
        LoginActivity activity = login("maria@example.org", "maria123");
        // A successful sign-in finishes the activity, so waiting for that makes sure the reply has
        // been handled before the started Intent and the saved session are read.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, SessionUtils.getSessionState(context));
        assertEquals("Bearer", SessionUtils.getSession(context).getToken_type());
    }

    @Test
    public void anonymousEntryAndSignUp() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.activity_login_tv_register).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Sign-up opens the browser with an ACTION_VIEW Intent for the sign-up page rather than an
        // in-app screen.
        assertEquals("https://ixvaro.es/signup", browser.getDataString());

        activity.findViewById(R.id.activity_login_tv_anonimous).performClick();
        assertEquals(BaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Anonymous entry opens the main screen, finishes login and leaves the session state at 3.
        assertEquals(3, SessionUtils.getSessionState(context));
    }

    @Test
    public void emptyFieldsShowErrorsAndSendNothing() {
        LoginActivity activity = login("", "maria123");
        EditText user = activity.findViewById(R.id.activity_login_et_user);
        EditText password = activity.findViewById(R.id.activity_login_et_password);
        // An empty user gets the required-field error, and the password, which is filled in, gets
        // none.
        assertEquals(activity.getString(R.string.error_field_required), user.getError().toString());
        assertNull(password.getError());

        // Each click validates again: once the user is filled in, its error is cleared and the
        // empty password gets the invalid-password error.
        user.setText("maria@example.org");
        password.setText("");
        activity.findViewById(R.id.email_sign_in_button).performClick();
        assertNull(user.getError());
        assertEquals(activity.getString(R.string.error_invalid_password), password.getError().toString());

        // No request went out: the progress view never showed, no activity started and the state
        // is still 3.
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, SessionUtils.getSessionState(context));
    }

    @Test
    public void wrongPasswordShowsMessage() {
        LoginActivity activity = login("maria@example.org", "wrong");
        String message = activity.getString(R.string.credenciales_no_validas);
        // The screen reports refused credentials only through a toast, so the test waits for that
        // text.
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, SessionUtils.getSessionState(context));

        Outcome<LoginData> refused = new Outcome<>();
        // Calling UserService directly shows the underlying error: a BadRequestException carrying
        // the server's "Bad credentials".
        UserService.getInstance(context).login("maria@example.org", "wrong", refused);
        waitFor(refused::done);
        assertTrue(refused.error instanceof BadRequestException);
        assertEquals("Bad credentials", refused.error.getMessage());
    }

    @Test
    public void sessionPastItsLifetimeIsExpired() throws InterruptedException {
        // With a lifetime of 0 the token is expired as soon as it is issued; the 5 ms sleep makes
        // sure the clock has passed the expiry, so the state reads 2.
        server.setTokenLifetimeSeconds(0);
        signIn("maria@example.org", "maria123");
        Thread.sleep(5);
        assertEquals(2, SessionUtils.getSessionState(context));
    }

    @Test
    public void unauthorizedCallRefreshesTokenAndRetries() {
        signIn("maria@example.org", "maria123");
        LoginData before = SessionUtils.getSession(context);
        // The stored access token now fails on the server, yet the like call succeeds with one
        // like stored and both tokens replaced, which shows the token was refreshed and the call
        // sent again.
        server.expireTokens();

        Outcome<ResponseLike> like = new Outcome<>();
        HondurasSurveyResultService.getInstance(context).sendSurveyResultLike("lugares-naturales", 105, true, like);
        waitFor(like::done);

        assertNull(like.error);
        assertEquals(1, like.value.getLikes());
        assertEquals(1, server.likes(105));
        LoginData after = SessionUtils.getSession(context);
        assertNotEquals(before.getAccess_token(), after.getAccess_token());
        assertNotEquals(before.getRefresh_token(), after.getRefresh_token());
        assertEquals(1, SessionUtils.getSessionState(context));
    }

    @Test
    public void noSessionOrRefusedRefreshGivesUnauthorized() {
        Outcome<ResponseLike> like = new Outcome<>();
        HondurasSurveyResultService.getInstance(context).sendSurveyResultLike("lugares-naturales", 105, true, like);
        // With no session the call fails with "No session" and the server stores no like.
        waitFor(like::done);
        assertTrue(like.error instanceof UnauthorizedException);
        assertEquals("No session", like.error.getMessage());
        assertEquals(0, server.likes(105));

        // A stale session: its access token expired and its refresh token already spent
        signIn("maria@example.org", "maria123");
        // Keep the session, expire it, spend its refresh token with a real refresh, then save the
        // old session back, so both of its tokens are refused.
        LoginData stale = SessionUtils.getSession(context);
        server.expireTokens();
        Outcome<LoginData> refresh = new Outcome<>();
        UserService.getInstance(context).refreshToken(refresh);
        waitFor(refresh::done);
        SessionUtils.saveSession(context, stale);

        Outcome<SurveyResults> results = new Outcome<>();
        HondurasSurveyService.getInstance(context).getSurveyResults("lugares-naturales", results);
        waitFor(results::done);
        assertTrue(results.error instanceof UnauthorizedException);

        // The refreshed token is refused too: one retry, then the error
        server.setTokenLifetimeSeconds(0);
        signIn("maria@example.org", "maria123");
        Outcome<SurveyCount> count = new Outcome<>();
        HondurasSurveyService.getInstance(context).getSurveyCount("lugares-naturales", count);
        waitFor(count::done);
        assertTrue(count.error instanceof UnauthorizedException);
        assertEquals("Access token expired", count.error.getMessage());
    }
}
