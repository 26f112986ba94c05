/*
 * Exercises the detail panel that MapActivity shows for a tapped point, and the DetailActivity it
 * opens. tapPoint builds the map for one survey, waits for the markers, centres on the point taken
 * from the server's own list and taps its marker. The fields it sets are then read by text and
 * openDetail, so it must run first in each test. The tests cover liking and disliking, sharing and
 * reporting without a session, sending a comment, login prompts, and the info view with its
 * full-screen photo.
 */
package es.ixvaro.honduras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import es.ixvaro.honduras.activity.DetailActivity;
import es.ixvaro.honduras.activity.FullScreenImageActivity;
import es.ixvaro.honduras.activity.MapActivity;
import es.ixvaro.stub.ApiServer;

import java.time.Duration;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTestBase {

    /**
     * Both fields are replaced by each tapPoint call. A second call leaves the earlier activity
     * running and does not destroy it.
     */
    private ActivityController<MapActivity> controller;
    private MapActivity map;

    /** Opens the survey's map and taps the marker of the point, which opens the detail panel. */
    private void tapPoint(String survey, long id) {
        // Granted up front, so MapActivity finds the storage and location permissions already held
        // when it starts.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("SURVEY", survey)).setup();
        map = controller.get();
        MapView view = map.findViewById(R.id.activity_map_map);
        // More than one overlay is taken as the points having loaded.
        waitFor(() -> view.getOverlays().size() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Coordinates come from the server's seed data, not hard-coded ones. get() throws if no
        // point has this id.
        ApiServer.Point point = server.points(survey).stream().filter(p -> p.id == id).findFirst().get();
        view.getController().setZoom(18.0);
        view.getController().setCenter(new GeoPoint(point.lat, point.lng));
        // Drawing once into an off-screen bitmap makes the map render at the new zoom and centre
        // before the touch arrives.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // The marker's icon stands above its point.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f - 10;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart, make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    @Test
    public void likeTakeItBackAndDislikeChangeTheCountsOnScreenAndAtTheServer() throws InterruptedException {
        signIn("maria@example.org", "maria123");
        tapPoint("lugares-naturales", 101); // maria's, liked by jose
        assertEquals("Bosque nublado de Pico Bonito", text(R.id.fragment_detail_mini_tv_name));
        assertEquals("12/03/2024", text(R.id.fragment_detail_mini_tv_date));
        assertEquals("Bosques/Mixto", text(R.id.fragment_detail_mini_tv_type));
        assertEquals(View.VISIBLE, map.findViewById(R.id.fragment_detail_mini_iv_own).getVisibility());
        assertEquals("Bosque mixto en la ladera norte del parque nacional.",
                text(R.id.fragment_detail_mini_tv_description));
        // Starting counts for point 101 are one like and no dislikes.
        assertEquals("1", text(R.id.fragment_detail_mini_tv_likes));
        assertEquals("0", text(R.id.fragment_detail_mini_tv_dislikes));

        View like = map.findViewById(R.id.fragment_detail_mini_btn_like);
        View dislike = map.findViewById(R.id.fragment_detail_mini_btn_dislike);
        like.performClick();
        // The count changes only after the server's reply reaches the main thread, so the test
        // waits rather than asserting at once.
        waitFor(() -> text(R.id.fragment_detail_mini_tv_likes).equals("2"));
        assertEquals(2, server.likes(101));
        assertTrue(like.isSelected());

        // Clicking an active like again removes it: the count goes from 2 back to 1 on screen and
        // at the server.
        like.performClick(); // taken back
        waitFor(() -> text(R.id.fragment_detail_mini_tv_likes).equals("1"));
        assertEquals(1, server.likes(101));

        // With the like taken back, the dislike goes from 0 to 1 and the likes stay at 1. Only the
        // dislike button is selected.
        dislike.performClick();
        waitFor(() -> text(R.id.fragment_detail_mini_tv_dislikes).equals("1"));
        assertEquals(1, server.dislikes(101));
        assertEquals(1, server.likes(101));
        assertTrue(dislike.isSelected() && !like.isSelected());

        // The screen is left before the reply to a vote: the reply changes nothing on it
        dislike.performClick();
        // The second dislike click takes the dislike back, then the activity is destroyed before
        // the reply. The server still drops to 0. The sleep and idle then deliver the late reply,
        // so any failure in handling it would surface in this test.
        controller.pause().stop().destroy();
        waitFor(() -> server.dislikes(101) == 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportAndShareWithoutSession() {
        // No signIn here: share and report work without a session.
        tapPoint("lugares-naturales", 103);
        map.findViewById(R.id.fragment_detail_mini_btn_share).performClick();
        // The started activity is a chooser, and the share intent sits in its EXTRA_INTENT. Its
        // text ends with the survey path and the placeId.
        Intent share = shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/lugares-naturales?placeId=103"));

        map.findViewById(R.id.fragment_detail_mini_btn_denounce).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.reports(103) == 1);
        // The toast differs by survey: "Lugar" for lugares-naturales and "Impacto" for
        // vulnerabilidades, as the second half checks.
        waitFor(() -> "Lugar denunciado".equals(ShadowToast.getTextOfLatestToast()));

        tapPoint("vulnerabilidades", 202);
        map.findViewById(R.id.fragment_detail_mini_btn_denounce).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.reports(202) == 1);
        waitFor(() -> "Impacto denunciado".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens DetailActivity the way the panel's button asks for it. */
    private DetailActivity openDetail(int button) {
        // The panel only starts DetailActivity. The recorded intent is then built into a real
        // activity, so the test gets exactly the extras the app sent.
        map.findViewById(button).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void commentSentWithSessionAppearsInTheList() {
        signIn("jose@example.org", "jose123");
        tapPoint("lugares-naturales", 101);
        DetailActivity detail = openDetail(R.id.fragment_detail_mini_btn_comments);
        RecyclerView comments = detail.findViewById(R.id.activity_detail_rc_comments);
        // The adapter appears only once the comments have loaded. Point 101 starts with one
        // comment.
        waitFor(() -> comments.getAdapter() != null);
        assertEquals(1, comments.getAdapter().getItemCount());

        detail.findViewById(R.id.activity_detail_fab_add_comment).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_comment_dialog_et)).setText("Vimos tucanes.");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        // Measuring and laying out makes the RecyclerView create its child views. Without this,
        // getChildAt returns null.
        comments.measure(0, 0);
        comments.layout(0, 0, 1000, 2000);
        assertEquals("Vimos tucanes.", ((TextView) comments.getChildAt(1)
                .findViewById(R.id.row_comment_tv_comment)).getText().toString());
        assertEquals("Vimos tucanes.", server.comments(101).get(1).comment);
        // jose's session makes the server record the new comment with author_id 2.
        assertEquals(2, server.comments(101).get(1).author_id);
    }

    @Test
    public void withoutSessionLikeAndCommentAskForLogin() {
        tapPoint("lugares-naturales", 101);
        map.findViewById(R.id.fragment_detail_mini_btn_like).performClick();
        // Without a session the like is refused on the device, and the server count stays at its
        // starting 1.
        assertEquals("Debe iniciar sesión para valorar", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.likes(101));

        DetailActivity detail = openDetail(R.id.fragment_detail_mini_btn_comments);
        detail.findViewById(R.id.activity_detail_fab_add_comment).performClick();
        assertEquals("Debe iniciar sesión para ver y escribir comentarios", ShadowToast.getTextOfLatestToast());
        // Only a toast appears: no comment dialog is opened.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void infoShowsTheDataAndOpensThePhoto() {
        tapPoint("lugares-naturales", 101);
        DetailActivity detail = openDetail(R.id.fragment_detail_mini_btn_info);
        assertEquals("Bosque nublado de Pico Bonito",
                ((TextView) detail.findViewById(R.id.activity_detail_tv_name)).getText().toString());
        // Point 101 has one photo. img1 is shown, img2 is INVISIBLE and keeps its space, and the
        // video and file areas are GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_detail_container_info).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_detail_img1).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.activity_detail_img2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_detail_rl_video).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_detail_ll_file).getVisibility());

        detail.findViewById(R.id.activity_detail_img1).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), photo.getComponent().getClassName());
        // The first image opens at position 0. The IMAGES string names seed.png, and the pager
        // holds exactly one page.
        assertEquals(0, photo.getIntExtra("POSITION", -1));
        assertTrue(photo.getStringExtra("IMAGES").contains("seed.png"));
        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, photo).setup().get();
        ViewPager pager = full.findViewById(R.id.view_pager_images);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
