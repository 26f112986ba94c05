/*
 * Drives the drafts screens end to end. The helpers write a small photo into the cache dir, build
 * a SendElement and store it through SendElementDao, then open DraftActivity and read its laid-out
 * rows. The tests check newest-first order, sending to the server and removing the sent draft, and
 * editing through EditActivity across a recreate. They also cover a send to an unreachable
 * address, the CheckPointActivity map, and deletion of drafts together with their photos.
 */
package es.ixvaro.honduras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import es.ixvaro.core.model.custom.SendElement;
import es.ixvaro.honduras.activity.CheckPointActivity;
import es.ixvaro.honduras.activity.DraftActivity;
import es.ixvaro.honduras.activity.EditActivity;
import es.ixvaro.honduras.activity.FullScreenImageActivity;
import es.ixvaro.honduras.database.dao.SendElementDao;
import es.ixvaro.honduras.database.model.SendDbElement;
import es.ixvaro.stub.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the drafts kept on the device, listed, sent, edited, deleted and seen on the map. */
public class DraftsTest extends AppTestBase {

    /** Keeps a draft as MapActivity does, with one photo. */
    private File keep(String name, String survey, String type, String subtype) throws Exception {
        // Returns the photo File so that a test can check it survives a failed send and disappears
        // with a deleted draft.
        SendElement element = draft(name, type, subtype);
        SendElementDao.getInstance().setElement(element, survey);
        return element.getPhoto_1();
    }

    private SendElement draft(String name, String type, String subtype) throws Exception {
        // The draft name doubles as the file name, so two drafts with the same name share one
        // photo file. The three bytes are not an image; only the file's path and existence are
        // checked.
        File photo = new File(context.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        SendElement element = new SendElement();
        // Every draft gets the position 15.25, -86.75, which the edit and map tests read back.
        element.setLat(15.25);
        element.setLng(-86.75);
        element.setName(name);
        element.setDescription("Junto al camino");
        element.setType(type);
        element.setSubtype(subtype);
        element.setPhoto_1(photo);
        return element;
    }

    /** Opens the list; it loads twice (onCreate and onResume), so both loads are let land. */
    private DraftActivity openDrafts(int rows) throws InterruptedException {
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView rv = drafts.findViewById(R.id.activity_drafts_rv);
        // The loading view must be gone and the adapter must show the expected number of rows. For
        // rows 0, only the loading view is checked.
        waitFor(() -> drafts.findViewById(R.id.activity_drafts_loading).getVisibility() == View.GONE
                && (rows == 0 || rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows));
        // The first load can meet the condition before the second one lands. The sleep and idle
        // let the second load post its result too, so it cannot replace the list in the middle of
        // a test.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return drafts;
    }

    private static View row(DraftActivity drafts, int position) {
        RecyclerView rv = drafts.findViewById(R.id.activity_drafts_rv);
        // A 1080×1920 layout makes the layout manager bind rows. findViewByPosition returns null
        // for a position that was never laid out.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keptDraftIsListedNewestFirstThenSentAndGone() throws Exception {
        signIn("maria@example.org", "maria123");
        // Kept first, so with the newest first this draft is row 1.
        keep("Quebrada seca", "vulnerabilidades", "sequias", "perd_agua");
        File photo = keep("Manglar del golfo", "lugares-naturales", "bosque", "seco");
        DraftActivity drafts = openDrafts(2);

        View first = row(drafts, 0);
        assertEquals("Manglar del golfo", text(first, R.id.row_draft_tv_name));
        // The draft never sets a date, yet the row shows today's date in dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(first, R.id.row_draft_tv_date));
        // The keys bosque and seco are shown as the labels Bosques/Seco.
        assertEquals("Bosques/Seco", text(first, R.id.row_draft_tv_type));
        assertEquals(context.getString(R.string.lugares_naturales), text(first, R.id.row_draft_tv_map_type));
        assertEquals(View.GONE, first.findViewById(R.id.row_draft_ll_file).getVisibility());
        assertEquals(context.getString(R.string.impactos_medioambientales), text(row(drafts, 1), R.id.row_draft_tv_map_type));
        first.findViewById(R.id.row_draft_img1).performClick();
        Intent full = shadowOf(drafts).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen intent carries the draft's local photo path inside its IMAGES string.
        assertTrue(full.getStringExtra("IMAGES").contains(photo.getPath()));

        first.findViewById(R.id.row_draft_btn_send).performClick();
        confirm();
        waitFor(() -> context.getString(R.string.sent_correctly).equals(ShadowToast.getTextOfLatestToast()));
        // get(5) expects the sent point to be sixth in the survey's list on the server.
        ApiServer.Point sent = server.points("lugares-naturales").get(5);
        assertEquals("Manglar del golfo", sent.name);
        assertEquals("seco", sent.subtype);
        assertEquals(15.25, sent.lat, 1e-9);
        assertTrue(sent.media.containsKey("photo_1"));
        // After success the sent row leaves both the list and the database, and the other draft
        // moves up to row 0.
        assertEquals(1, ((RecyclerView) drafts.findViewById(R.id.activity_drafts_rv)).getAdapter().getItemCount());
        assertEquals("Quebrada seca", text(row(drafts, 0), R.id.row_draft_tv_name));
        List<SendDbElement> left = SendElementDao.getInstance().getAllElements();
        assertEquals(1, left.size());
        assertEquals("Quebrada seca", left.get(0).getName());
    }

    @Test
    public void editedDraftKeepsItsPositionAndShowsItsNewName() throws Exception {
        // Uses draft rather than keep, so that photos 2 to 4 are added before the row is stored.
        SendElement element = draft("Nombre viejo", "bosque", "seco");
        File photo = element.getPhoto_1();
        element.setPhoto_2(photo);
        element.setPhoto_3(photo);
        element.setPhoto_4(photo);
        SendElementDao.getInstance().setElement(element, "lugares-naturales");
        DraftActivity drafts = openDrafts(1);
        row(drafts, 0).findViewById(R.id.row_draft_btn_edit).performClick();
        Intent edit = shadowOf(drafts).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());

        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, edit).setup();
        EditActivity editor = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = editor.findViewById(R.id.fragment_new_tv_name);
        assertEquals("Nombre viejo", name.getText().toString());
        name.setText("Nombre nuevo");
        editor.findViewById(R.id.fragment_new_btn_ok).performClick();
        // The first OK moves the editor on. 700 ms of looper time lets its delayed work run before
        // the recreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // the device turns on the type panel: the panel and the new name stay
        editor = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        editor.findViewById(R.id.fragment_new_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the draft holds four photos already: no fifth
        assertEquals("4/4", ((TextView) editor.findViewById(R.id.fragment_new_tv_photos)).getText().toString());
        // With all four photo slots filled, the photo button is disabled.
        assertFalse(editor.findViewById(R.id.fragment_new_btn_photo).isEnabled());
        editor.findViewById(R.id.fragment_new_btn_ok).performClick();
        // The next OK finishes the editor and starts DraftActivity again.
        assertTrue(editor.isFinishing());
        assertEquals(DraftActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // Fields not edited survive the edit: the position, type, subtype and first photo path.
        SendDbElement draft = SendElementDao.getInstance().getAllElements().get(0);
        assertEquals("Nombre nuevo", draft.getName());
        assertEquals(15.25, draft.getLat(), 1e-9);
        assertEquals(-86.75, draft.getLng(), 1e-9);
        assertEquals("bosque", draft.getType());
        assertEquals("seco", draft.getSubtype());
        assertEquals(photo.getPath(), draft.getPhoto_1());
        assertEquals("Nombre nuevo", text(row(openDrafts(1), 0), R.id.row_draft_tv_name));
    }

    @Test
    public void failedSendKeepsTheDraftMapShowsItDeleteRemovesIt() throws Exception {
        // With no drafts, the error view is visible.
        DraftActivity drafts = openDrafts(0);
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.activity_drafts_tv_error).getVisibility());

        File photo = keep("Playa norte", "lugares-naturales", "bosque", "seco");
        drafts = openDrafts(1);
        // Points the API URL at port 1 on loopback, so the send cannot reach the server and ends
        // in the no_connection toast.
        System.setProperty("ixvaro.api.url", "http://127.0.0.1:1/api/");
        row(drafts, 0).findViewById(R.id.row_draft_btn_send).performClick();
        confirm();
        waitFor(() -> context.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
        // A failed send keeps the database row, the photo and the list row.
        assertEquals(1, SendElementDao.getInstance().getAllElements().size());
        assertTrue(photo.exists());
        assertEquals(1, ((RecyclerView) drafts.findViewById(R.id.activity_drafts_rv)).getAdapter().getItemCount());

        row(drafts, 0).findViewById(R.id.row_draft_iv_map).performClick();
        Intent check = shadowOf(drafts).getNextStartedActivity();
        // The intent recorded from the row's map icon is built into CheckPointActivity. Its title
        // is the draft name, and its first overlay is a marker at the draft's position.
        CheckPointActivity map = Robolectric.buildActivity(CheckPointActivity.class, check).setup().get();
        assertEquals("Playa norte", ((Toolbar) map.findViewById(R.id.activity_check_point_toolbar)).getTitle().toString());
        Marker marker = (Marker) ((MapView) map.findViewById(R.id.activity_check_point_map)).getOverlays().get(0);
        assertEquals(15.25, marker.getPosition().getLatitude(), 1e-9);
        assertEquals(-86.75, marker.getPosition().getLongitude(), 1e-9);

        row(drafts, 0).findViewById(R.id.row_draft_btn_delete).performClick();
        confirm();
        assertTrue(SendElementDao.getInstance().getAllElements().isEmpty());
        // Deleting removes the photo file as well, and the empty view comes back.
        assertFalse(photo.exists());
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.activity_drafts_tv_error).getVisibility());
    }

    @Test
    public void deletingADraftLeavesTheOthersPhotosAndFileShown() throws Exception {
        File note = new File(context.getCacheDir(), "nota.txt");
        Files.write(note.toPath(), "hola".getBytes());
        SendElement element = draft("Río con archivo", "bosque", "seco");
        // The second slot repeats the first photo's path, and a text file is attached.
        element.setPhoto_2(element.getPhoto_1());
        element.setFile(note);
        SendElementDao.getInstance().setElement(element, "lugares-naturales");
        // Kept second, so it is row 0 and is the one deleted below.
        keep("Una foto", "lugares-naturales", "bosque", "seco");
        DraftActivity drafts = openDrafts(2);

        View first = row(drafts, 0);
        // A row with a single photo hides img2 as INVISIBLE.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.row_draft_img2).getVisibility());
        first.findViewById(R.id.row_draft_btn_delete).performClick();
        confirm();
        View left = row(drafts, 0);
        assertEquals("Río con archivo", text(left, R.id.row_draft_tv_name));
        // The remaining row, now at position 0, shows its second photo and its file name. The
        // deleted row's hidden img2 and file area do not carry over.
        assertEquals(View.VISIBLE, left.findViewById(R.id.row_draft_img2).getVisibility());
        assertEquals(View.VISIBLE, left.findViewById(R.id.row_draft_ll_file).getVisibility());
        assertEquals("nota.txt", text(left, R.id.row_draft_tv_file));
    }
}
