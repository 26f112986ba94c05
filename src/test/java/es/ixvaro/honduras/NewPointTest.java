/*
 * Drives a MapActivity under Robolectric through adding a point, then checks the result against
 * the in-memory API server and the draft table. The steps are choosing a position, the name and
 * type panels, the files panel and the review panel. Private helpers open the map with permissions
 * granted, type or tap positions, and advance the main looper by a person's pause. They also
 * answer the photo and file pickers with real files through the shadow activity. One test sends a
 * point and sees it reopened on the map, one checks which positions and panel inputs are refused,
 * and one checks that a failed send or "save" leaves drafts in SendElementDao.
 */
package es.ixvaro.honduras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import es.ixvaro.honduras.activity.DraftActivity;
import es.ixvaro.honduras.activity.MapActivity;
import es.ixvaro.honduras.database.dao.SendElementDao;
import es.ixvaro.honduras.database.model.SendDbElement;
import es.ixvaro.honduras.fragment.DetailMiniFragment;
import es.ixvaro.honduras.fragment.create.NewPointConfirmPointFragment;
import es.ixvaro.honduras.fragment.create.NewPointFilesFragment;
import es.ixvaro.honduras.fragment.create.NewPointNameFragment;
import es.ixvaro.stub.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: a new point from the map, through the four panels, sent or kept as a draft. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPointTest extends AppTestBase {

    /**
     * Sent as the "SURVEY" extra and used as the key for server.points; the tests expect five
     * points for this survey before anything is sent (six after a send, still five after a
     * failure).
     */
    private static final String SURVEY = "lugares-naturales";

    private MapActivity openMap() {
        // Granted on the shadow application before the build, because setup() below runs the whole
        // create/start/resume sequence at once.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                new Intent(context, MapActivity.class).putExtra("SURVEY", SURVEY)).setup().get();
        // Later steps click map controls, so they wait until the loading view has gone.
        waitFor(() -> map.findViewById(R.id.activity_map_loading).getVisibility() == View.GONE);
        return map;
    }

    private static void typeCoords(MapActivity map, String lat, String lng) {
        // The text goes in unparsed, so callers can pass malformed values such as "14,5" and see
        // how the confirm button reacts.
        map.findViewById(R.id.activity_map_fab_coords).performClick();
        ((EditText) map.findViewById(R.id.activity_map_et_lat)).setText(lat);
        ((EditText) map.findViewById(R.id.activity_map_et_long)).setText(lng);
        map.findViewById(R.id.activity_map_fab_confirm_position).performClick();
    }

    /** The time a person takes on each panel: the map's delayed re-centring runs meanwhile. */
    private static void pause() {
        // idleFor advances virtual time by 400 ms and runs every main-looper task due within it,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static boolean shown(MapActivity map, Class<?> panel) {
        // A panel counts as shown only if the fragment manager holds a fragment tagged with its
        // simple class name.
        return map.getSupportFragmentManager().findFragmentByTag(panel.getSimpleName()) != null;
    }

    private static String text(MapActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /** The camera/gallery chooser answered with a small image, as the platform does. */
    private void pickPhoto(MapActivity map) throws Exception {
        // A real decodable 40x30 PNG in the cache dir, so the app can read an actual image from
        // the returned file Uri.
        File png = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        map.findViewById(R.id.fragment_new_btn_photo).performClick();
        // Pops the intent started by the photo button; each call consumes one started activity
        // from the shadow's queue.
        Intent chooser = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(map).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** The file picker answered with a file, as a "root" Uri of its provider. */
    private static void pickFile(MapActivity map, File file) {
        map.findViewById(R.id.fragment_new_btn_file).performClick();
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://es.ixvaro.honduras.provider/root" + file.getPath())));
    }

    /** Position typed inside Honduras, name, first type and subtype, one photo: the review panel. */
    private MapActivity walkToReview(String name) throws Exception {
        MapActivity map = openMap();
        // 14.5, -87.2 lies inside Honduras, so the name panel opens.
        typeCoords(map, "14.5", "-87.2");
        pause();
        ((EditText) map.findViewById(R.id.fragment_new_tv_name)).setText(name);
        ((EditText) map.findViewById(R.id.fragment_new_tv_description)).setText("Cerca del río");
        map.findViewById(R.id.fragment_new_btn_ok).performClick();
        pause();
        // The second OK leaves the type and subtype spinners at their first entries; the send test
        // expects these to arrive as "bosque" and "manglar".
        map.findViewById(R.id.fragment_new_btn_ok).performClick();
        assertTrue(shown(map, NewPointFilesFragment.class));
        pause();

        pickPhoto(map);
        // One photo taken out of the four allowed.
        assertEquals("1/4", text(map, R.id.fragment_new_tv_photos));
        map.findViewById(R.id.fragment_new_btn_ok).performClick();
        assertTrue(shown(map, NewPointConfirmPointFragment.class));
        pause();
        assertEquals(name, text(map, R.id.fragment_point_confirm_tv_name));
        return map;
    }

    @Test
    public void typedPointIsSentWithItsPhotoAndOpenedOnTheMap() throws Exception {
        // Signed in first, because the server answers 401 to a POST of a location without a bearer
        // token.
        signIn("maria@example.org", "maria123");
        MapActivity map = walkToReview("Laguna azul");
        map.findViewById(R.id.fragment_point_confirm_btn_ok).performClick();
        // Five seed points plus the new one; the server appends new points, so index 5 below is
        // the one just sent.
        waitFor(() -> server.points(SURVEY).size() == 6);

        ApiServer.Point p = server.points(SURVEY).get(5);
        assertEquals("Laguna azul", p.name);
        assertEquals("Cerca del río", p.description);
        assertEquals("bosque", p.type);
        assertEquals("manglar", p.subtype);
        assertEquals(14.5, p.lat, 1e-9);
        assertEquals(-87.2, p.lng, 1e-9);
        // The server records a media key only for a multipart part that carried a filename, so
        // this proves the photo was uploaded as a file.
        assertTrue(p.media.containsKey("photo_1"));

        // the map is reloaded with the new point open
        waitFor(() -> context.getString(R.string.sent_element_correctly).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> map.findViewById(R.id.activity_map_loading).getVisibility() == View.GONE);
        pause();
        assertTrue(shown(map, DetailMiniFragment.class));
        assertEquals("Laguna azul", text(map, R.id.fragment_detail_mini_tv_name));
        // A successful send leaves no draft behind.
        assertTrue(SendElementDao.getInstance().getAllElements().isEmpty());
    }

    @Test
    public void positionOutsideHondurasOrMalformedIsRefusedAndPanelsKeepTheirRules() throws Exception {
        MapActivity map = openMap();
        // Madrid, outside Honduras.
        typeCoords(map, "40.41", "-3.70");
        assertEquals(context.getString(R.string.lugar_anadir_incorrecto), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(map, NewPointNameFragment.class));
        // Guatemala City and Nicaragua stay out
        for (String[] neighbour : new String[][]{{"14.6349", "-90.5069"}, {"12.8654", "-85.2072"}}) {
            // Reset so that the assertion sees the toast from this attempt; the previous one has
            // the same text.
            ShadowToast.reset();
            typeCoords(map, neighbour[0], neighbour[1]);
            assertEquals(context.getString(R.string.lugar_anadir_incorrecto), ShadowToast.getTextOfLatestToast());
        }

        // A comma decimal and letters give the malformed-coordinates message, which differs from
        // the out-of-area one.
        typeCoords(map, "14,5", "abc");
        assertEquals(context.getString(R.string.incorrect_cords), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(map, NewPointNameFragment.class));
        // Leaves coordinate mode before the next way of choosing a position is tried.
        map.findViewById(R.id.activity_map_fab_cancel_position).performClick();

        // my position, cancelled before the fix: the late fix places nothing
        map.findViewById(R.id.activity_map_fab_my_position).performClick();
        map.findViewById(R.id.activity_map_fab_cancel_position).performClick();
        Location madrid = new Location("gps");
        madrid.setLatitude(40.41);
        madrid.setLongitude(-3.70);
        ShadowToast.reset();
        // The fix is delivered straight to the activity's listener; with the request cancelled, no
        // out-of-area toast may follow.
        map.onLocationChanged(madrid);
        assertNull(ShadowToast.getTextOfLatestToast());
        // my position, outside
        map.findViewById(R.id.activity_map_fab_my_position).performClick();
        // The only fix fed so far is the Madrid one above, and this click alone raises the
        // out-of-area toast.
        assertEquals(context.getString(R.string.lugar_anadir_incorrecto), ShadowToast.getTextOfLatestToast());
        map.findViewById(R.id.activity_map_fab_cancel_position).performClick();

        // a tap on the map: outside refused, inside taken
        map.findViewById(R.id.activity_map_fab_manual_position).performClick();
        ShadowToast.reset();
        // Calls the map's tap handler directly with a point outside the country.
        map.singleTapConfirmedHelper(new org.osmdroid.util.GeoPoint(11.0, -80.0));
        assertEquals(context.getString(R.string.lugar_anadir_incorrecto), ShadowToast.getTextOfLatestToast());
        // Confirming after a refused tap must not open the name panel.
        map.findViewById(R.id.activity_map_fab_confirm_position).performClick();
        assertFalse(shown(map, NewPointNameFragment.class));
        // Roatán and Puerto Cortés are in
        map.singleTapConfirmedHelper(new org.osmdroid.util.GeoPoint(16.33, -86.52));
        map.findViewById(R.id.activity_map_fab_confirm_position).performClick();
        assertTrue(shown(map, NewPointNameFragment.class));
        // The element being built carries the tapped latitude.
        assertEquals(16.33, map.newElement.getLat(), 1e-9);
        // The name panel is cancelled and manual mode entered again before the second tap.
        map.findViewById(R.id.fragment_new_btn_cancel).performClick();
        map.findViewById(R.id.activity_map_fab_manual_position).performClick();
        map.singleTapConfirmedHelper(new org.osmdroid.util.GeoPoint(15.85, -87.94));
        map.findViewById(R.id.activity_map_fab_confirm_position).performClick();
        assertTrue(shown(map, NewPointNameFragment.class));
        assertEquals(15.85, map.newElement.getLat(), 1e-9);

        // OK only with a name; "otro" needs its text
        assertFalse(map.findViewById(R.id.fragment_new_btn_ok).isEnabled());
        ((EditText) map.findViewById(R.id.fragment_new_tv_name)).setText("Cascada");
        assertTrue(map.findViewById(R.id.fragment_new_btn_ok).isEnabled());
        map.findViewById(R.id.fragment_new_btn_ok).performClick();
        // Runs the work posted by the OK click before the subtype spinner is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner subtypes = map.findViewById(R.id.fragment_new_sp_subtype);
        subtypes.setSelection(3); // bosque / otro
        // Spinner selection callbacks are posted to the looper, so idle() delivers the change to
        // "otro".
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.fragment_new_btn_ok).performClick();
        // With "otro" chosen and its text empty, OK does not move on to the files panel.
        assertFalse(shown(map, NewPointFilesFragment.class));
        ((EditText) map.findViewById(R.id.fragment_new_et_subtype_other)).setText("Nuboso");
        map.findViewById(R.id.fragment_new_btn_ok).performClick();
        assertTrue(shown(map, NewPointFilesFragment.class));
        // The subtype is kept as "otro" and the typed text is stored apart in subtype_other.
        assertEquals("otro", map.newElement.getSubtype());
        assertEquals("Nuboso", map.newElement.getSubtype_other());

        // four photos at most; a file of 5 MB is refused, a small one taken
        for (int i = 0; i < 4; i++) {
            pickPhoto(map);
        }
        assertEquals("4/4", text(map, R.id.fragment_new_tv_photos));
        // At 4/4 the photo button is disabled, so no fifth photo can be picked.
        assertFalse(map.findViewById(R.id.fragment_new_btn_photo).isEnabled());
        map.findViewById(R.id.fragment_files_iv2).performClick(); // opens on the photo tapped
        // Tapping the second thumbnail opens the viewer at POSITION 1, a zero-based index.
        assertEquals(1, shadowOf(map).getNextStartedActivity().getIntExtra("POSITION", -1));
        File big = new File(context.getCacheDir(), "grande.pdf");
        try (RandomAccessFile out = new RandomAccessFile(big, "rw")) {
            // setLength gives a 5 MB file (5,242,880 bytes) without writing content, above the 4
            // MB limit in the toast.
            out.setLength(5 * 1024 * 1024);
        }
        pickFile(map, big);
        // The exact toast text, trailing space included.
        assertEquals("El archivo grande.pdf supera los 4MB ", ShadowToast.getTextOfLatestToast());
        File small = new File(context.getCacheDir(), "nota.txt");
        Files.write(small.toPath(), "hola".getBytes());
        // No toast is asserted here; the review panel later shows that this file was taken.
        pickFile(map, small);
        // a video of 9.7 MB is refused and not attached
        File film = new File(context.getCacheDir(), "captura.mp4");
        try (RandomAccessFile out = new RandomAccessFile(film, "rw")) {
            // 9.7 × 1,048,576 = 10,171,187.2, truncated by the cast to 10,171,187 bytes, above 8
            // MB (8,388,608 bytes).
            out.setLength((long) (9.7 * 1024 * 1024));
        }
        map.findViewById(R.id.fragment_new_btn_video).performClick();
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(film)));
        // Only the suffix is fixed; the start of the message carries the file name.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" supera los 8MB "));
        map.findViewById(R.id.fragment_new_btn_ok).performClick();
        assertTrue(shown(map, NewPointConfirmPointFragment.class));
        // The refused PDF did not replace anything, and the small file is the attachment.
        assertEquals(small, map.newElement.getFile());
        assertNotNull(map.newElement.getPhoto_4());
        assertEquals("nota.txt", text(map, R.id.fragment_point_confirm_tv_file));
        assertNull(map.newElement.getVideo());
    }

    @Test
    public void failedSendOrSaveForLaterKeepsADraft() throws Exception {
        // no session: the API refuses the point
        MapActivity map = walkToReview("Sin enviar");
        map.findViewById(R.id.fragment_point_confirm_btn_ok).performClick();
        // The activity finishes on its own after the failure, so the test waits for that instead
        // of idling a fixed time.
        waitFor(map::isFinishing);
        assertEquals(context.getString(R.string.cant_send_element), ShadowToast.getTextOfLatestToast());
        assertEquals(DraftActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        // The server still holds only its five seed points.
        assertEquals(5, server.points(SURVEY).size());
        List<SendDbElement> drafts = SendElementDao.getInstance().getAllElements();
        assertEquals(1, drafts.size());
        SendDbElement draft = drafts.get(0);
        assertEquals("Sin enviar", draft.getName());
        assertEquals(SURVEY, draft.getSurveyId());
        assertEquals(14.5, draft.getLat(), 1e-9);
        // The draft keeps the photo as a path to a non-empty file.
        assertTrue(new File(draft.getPhoto_1()).length() > 0);

        // A fresh MapActivity; the first draft stays in the table.
        map = walkToReview("Para luego");
        map.findViewById(R.id.fragment_point_confirm_btn_save).performClick();
        // Saving does not call the server, so the activity is already finishing without any wait.
        assertTrue(map.isFinishing());
        assertEquals(DraftActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        drafts = SendElementDao.getInstance().getAllElements();
        assertEquals(2, drafts.size());
        // getAllElements returns the drafts in the order they were saved, so the new one is
        // second.
        assertEquals("Para luego", drafts.get(1).getName());
    }
}
