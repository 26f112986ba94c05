/*
 * Tests the main screen, BaseActivity, which loads a result count for each of the two surveys from
 * the API and hides that survey's loading view once the count is shown. loaded builds the activity
 * and waits until the impactos loader is gone, and started clicks a view and returns the Intent
 * Robolectric recorded for it. The tests cover navigation and sharing from the counts, a first
 * count request whose connection is dropped, and reloading on resume, which happens only when
 * PreferenceUtils has been told to update.
 */
package es.ixvaro.honduras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.custom.honduras.HondurasSurveyService;
import es.ixvaro.core.model.custom.SendElement;
import es.ixvaro.honduras.activity.BaseActivity;
import es.ixvaro.honduras.activity.DraftActivity;
import es.ixvaro.honduras.activity.MapActivity;
import es.ixvaro.honduras.utils.PreferenceUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class MainScreenTest extends AppTestBase {

    private static String text(BaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BaseActivity loaded(ActivityController<BaseActivity> controller) {
        BaseActivity activity = controller.setup().get();
        // Waits only on the impactos loader; the first test checks the valorizar loader
        // explicitly.
        waitFor(() -> activity.findViewById(R.id.fragment_main_loading_impactos).getVisibility() == View.GONE);
        return activity;
    }

    private static Intent started(BaseActivity activity, int clicked) {
        activity.findViewById(clicked).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsCountsAndOpensEachSurvey() {
        BaseActivity activity = loaded(Robolectric.buildActivity(BaseActivity.class));
        // The test server has 5 results for each survey before any point is sent.
        assertEquals("5", text(activity, R.id.fragment_main_tv_valorizar_num_results));
        assertEquals("5", text(activity, R.id.fragment_main_tv_impactos_num_results));
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_main_loading_valorizar).getVisibility());

        Intent map = started(activity, R.id.fragment_main_iv_results_valorizar);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The valorizar button opens the map for lugares-naturales, and the impactos button opens
        // it for vulnerabilidades.
        assertEquals("lugares-naturales", map.getStringExtra("SURVEY"));
        assertEquals("vulnerabilidades", started(activity, R.id.fragment_main_iv_results_impactos).getStringExtra("SURVEY"));

        Intent chooser = started(activity, R.id.fragment_main_iv_share_impactos);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps an ACTION_SEND Intent in a chooser; the send Intent is the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://maps.example/custom/survey-org/vulnerabilidades", send.getStringExtra(Intent.EXTRA_TEXT));

        Menu menu = ((Toolbar) activity.findViewById(R.id.activity_base_toolbar)).getMenu();
        // The first toolbar menu item opens the drafts screen.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        assertEquals(DraftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedFirstCountStillLoadsTheSecond() throws IOException {
        // The first count goes to a server that drops it; the second to the API
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Port 0 lets the system pick a free loopback port. accept() below blocks for up to 10 s
        // until the activity's first count request connects.
        dropping.setSoTimeout(10000);
        // Pointing the API URL at the socket before setup sends the first count there. Switching
        // it back right after accept sends the second count to the test server, so the test
        // depends on the URL being read again for each request.
        System.setProperty("ixvaro.api.url", "http://127.0.0.1:" + dropping.getLocalPort() + "/api/");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Socket first = dropping.accept();
        System.setProperty("ixvaro.api.url", server.apiUrl());
        dropping.close();
        // Closing the accepted connection without a reply makes the first count fail.
        first.close();
        waitFor(() -> activity.findViewById(R.id.fragment_main_loading_impactos).getVisibility() == View.GONE);
        assertEquals("5", text(activity, R.id.fragment_main_tv_impactos_num_results));
        // The failed valorizar count leaves its loader visible, while impactos still shows its 5.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_main_loading_valorizar).getVisibility());
    }

    @Test
    public void reloadsCountsOnReturnOnlyWhenAPointWasSent() throws InterruptedException {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        BaseActivity activity = loaded(controller);

        signIn("maria@example.org", "maria123");
        // A point of type huracanes sent to vulnerabilidades as the signed-in user raises that
        // survey's count on the server from 5 to 6.
        SendElement element = new SendElement();
        element.setLat(14.1);
        element.setLng(-87.2);
        element.setName("Deslave");
        element.setDescription("Ladera inestable");
        element.setType("huracanes");
        final boolean[] sent = {false};
        HondurasSurveyService.getInstance(context).sendSurveyResult("vulnerabilidades", element, new ApiResponseListener() {
            @Override
            public void onSuccess(Object response) {
                sent[0] = true;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> sent[0]);

        controller.pause().resume();
        // A resume without the update flag is given 300 ms and an idle looper to reload; the count
        // still reading 5 shows no reload happened.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("5", text(activity, R.id.fragment_main_tv_impactos_num_results));

        // With the flag set, the next resume reloads, showing 6 for impactos while valorizar stays
        // at 5 because only vulnerabilidades received a point.
        PreferenceUtils.saveShouldUpdate(true);
        controller.pause().resume();
        waitFor(() -> text(activity, R.id.fragment_main_tv_impactos_num_results).equals("6"));
        assertEquals("5", text(activity, R.id.fragment_main_tv_valorizar_num_results));
    }
}
