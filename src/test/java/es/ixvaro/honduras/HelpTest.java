/*
 * Robolectric tests that walk the help flow from the map screen to the tutorial videos.
 * Robolectric does not launch the activity an Intent asks for, so each step reads the Intent
 * recorded by the shadow and builds the next activity from it, and one screen's output becomes the
 * next screen's input. assertHelp opens a survey's help and checks its three texts, the two-column
 * grid, the category count and the first row's label. The video tests check which raw resource
 * each tutorial link plays, and that leaving full screen takes one Back press before the activity
 * finishes.
 */
package es.ixvaro.honduras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.ixvaro.honduras.activity.HelpActivity;
import es.ixvaro.honduras.activity.MapActivity;
import es.ixvaro.honduras.activity.VideoActivity;
import es.ixvaro.honduras.activity.VideoTutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The map's info button opens the help of its survey; the help's tutorial link leads to the two
 * videos, which go full screen and come back from it on Back.
 */
public class HelpTest extends AppTestBase {

    /** Clicks the map's info button for the survey and starts the HelpActivity it asks for. */
    private HelpActivity openHelp(String survey) {
        // The survey key goes in the "SURVEY" extra, and the help opened below is the one for that
        // survey.
        Intent intent = new Intent(context, MapActivity.class).putExtra("SURVEY", survey);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        map.findViewById(R.id.activity_map_iv_info).performClick();
        // getNextStartedActivity returns the Intent the info click recorded, so it is asserted and
        // then used to build HelpActivity with the same extras.
        Intent help = shadowOf(map).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        return Robolectric.buildActivity(HelpActivity.class, help).setup().get();
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertHelp(String survey, int help, int others, int categories, int first) {
        HelpActivity activity = openHelp(survey);
        assertEquals(activity.getString(help), text(activity, R.id.activity_help_tv_help));
        assertEquals(activity.getString(R.string.help_natural_places_mine), text(activity, R.id.activity_help_tv_mine));
        assertEquals(activity.getString(others), text(activity, R.id.activity_help_tv_others));
        RecyclerView rv = activity.findViewById(R.id.activity_help_rv);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(categories, rv.getAdapter().getItemCount());
        // Measuring and laying out the list in a 1000 by 4000 box binds its first rows; without
        // this, findViewHolderForAdapterPosition finds no holder for position 0 and the next line
        // fails with a null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getString(first), ((TextView) row.findViewById(R.id.row_help_tv)).getText().toString());
    }

    @Test
    public void eachSurveyHelpShowsItsTextsAndCategories() {
        // Natural places list 12 categories starting with bosques, and vulnerabilities list 11
        // starting with sequias; both share the same "mine" text.
        assertHelp("lugares-naturales", R.string.help_natural_places, R.string.help_natural_places_others, 12,
                R.string.bosques);
        assertHelp("vulnerabilidades", R.string.help_vulnerability, R.string.help_vulnerability_others, 11,
                R.string.sequias);
    }

    @Test
    public void tutorialLinksPlayTheirVideos() {
        HelpActivity help = openHelp("lugares-naturales");
        help.findViewById(R.id.activity_help_tv_videotuto).performClick();
        Intent tutorials = shadowOf(help).getNextStartedActivity();
        assertEquals(VideoTutorialActivity.class.getName(), tutorials.getComponent().getClassName());
        VideoTutorialActivity activity = Robolectric.buildActivity(VideoTutorialActivity.class, tutorials).setup().get();

        int[] links = {R.id.activity_videotutorial_tv_visualizar, R.id.activity_videotutorial_tv_aportar};
        // videos[i] pairs with links[i], so the first link must play siros_ayuda_1_720 and the
        // second siros_ayuda_2_720.
        int[] videos = {R.raw.siros_ayuda_1_720, R.raw.siros_ayuda_2_720};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(links[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
            VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
            VideoView videoView = video.findViewById(R.id.activity_video_vv);
            assertEquals("android.resource://" + video.getPackageName() + "/" + videos[i],
                    shadowOf(videoView).getVideoURIString());
        }
    }

    @Test
    public void backLeavesFullScreenBeforeLeavingTheVideo() {
        // Started directly with the raw resource name in the "video" extra, without going through
        // the tutorial screen.
        Intent intent = new Intent(context, VideoActivity.class).putExtra("video", "siros_ayuda_1_720");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        View exit = activity.findViewById(R.id.activity_video_iv_fullscreen_exit);
        // The exit button stays hidden until full screen is entered.
        assertEquals(View.GONE, exit.getVisibility());

        activity.findViewById(R.id.activity_video_iv_fullscreen).performClick();
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // The first Back only leaves full screen: the activity keeps running, the exit button
        // hides, the action bar returns and the orientation goes back to portrait.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, exit.getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // With full screen already left, this second Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
