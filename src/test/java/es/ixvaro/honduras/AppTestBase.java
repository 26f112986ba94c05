/*
 * Base for the Robolectric tests. Before each test it starts an ApiServer and clears six
 * singletons by reflection, and after each test it stops the server. Subclasses share server and
 * context. They use waitFor to pump the main looper while HTTP replies arrive on other threads,
 * and signIn to log in before the steps that need a session.
 */
package es.ixvaro.honduras;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.UserService;
import es.ixvaro.core.model.LoginData;
import es.ixvaro.stub.ApiServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every test gets a fresh API stand-in on loopback, the app pointed at it, and the services'
 * singletons dropped so that they take this test's application context.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        server.pointAppHere();
        context = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"es.ixvaro.core.api.UserService", "es.ixvaro.core.api.DenounceServices",
                "es.ixvaro.core.api.NominatimService", "es.ixvaro.core.api.custom.honduras.HondurasSurveyService",
                "es.ixvaro.core.api.custom.honduras.HondurasSurveyResultService",
                "es.ixvaro.honduras.database.dao.SendElementDao"}) {
            // The field is static, so set(null, null) clears it. If a listed class is renamed or
            // loses mInstance, forName or getDeclaredField throws and setup fails for every test.
            Field field = Class.forName(name).getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the HTTP calls run on their threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives the condition ten seconds of real time. It is checked about every 20 ms plus idle
        // time, and still false after that fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs the callbacks the HTTP threads have posted to the main looper.
            // Without it the condition would never see their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in through UserService, as LoginActivity does. */
    protected void signIn(String user, String password) {
        // A one-element array, because the anonymous listener cannot assign a local variable but
        // can change an array slot that the lambda below then reads.
        final boolean[] done = {false};
        UserService.getInstance(context).login(user, password, new ApiResponseListener<LoginData>() {
            @Override
            public void onSuccess(LoginData response) {
                done[0] = true;
            }

            @Override
            public void onError(Exception e) {
                // A failed login throws rather than setting done.
                throw new AssertionError(e);
            }
        });
        waitFor(() -> done[0]);
    }
}
