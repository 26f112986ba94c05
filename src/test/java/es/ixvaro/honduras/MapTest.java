/*
 * Tests MapActivity for both surveys: the survey's points drawn as markers inside a
 * RadiusClusterMarker, the map buttons, the permission request, and the place search. openMap
 * builds the activity with the "SURVEY" extra and stores it and its MapView in fields that the
 * helpers read, so openMap must be called first. cluster() finds the cluster overlay, or null
 * before the points are drawn, and icons() maps each marker's latitude to the resource its icon
 * was made from. Tests that do not exercise the request grant the permissions first, wait for the
 * cluster, then idle the main looper for a second so the map settles.
 */
package es.ixvaro.honduras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;

import es.ixvaro.honduras.activity.HelpActivity;
import es.ixvaro.honduras.activity.MapActivity;
import es.ixvaro.honduras.clustering.RadiusClusterMarker;
import es.ixvaro.honduras.models.NominatimPlaceSuggestion;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;

public class MapTest extends AppTestBase {

    /**
     * Storage plus both location permissions, granted or reported together; the map requests them
     * with request code 1.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private MapActivity activity;
    private MapView map;

    private void openMap(String survey) {
        // Each call replaces the activity and map fields, so later helper calls see the newest
        // activity.
        activity = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("SURVEY", survey)).setup().get();
        map = activity.findViewById(R.id.activity_map_map);
    }

    private RadiusClusterMarker cluster() {
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof RadiusClusterMarker) return (RadiusClusterMarker) overlay;
        }
        // Null until the survey's points are loaded and drawn, so callers wait for a non-null
        // result.
        return null;
    }

    /** Drawable resource of each marker, keyed by the marker's latitude. */
    private Map<Double, Integer> icons() {
        Map<Double, Integer> icons = new HashMap<>();
        for (Marker marker : cluster().getItems()) {
            // getCreatedFromResId gives the drawable resource id, so icons are compared by
            // resource. Keying by latitude works because the five points have distinct latitudes,
            // which the size checks confirm.
            icons.put(marker.getPosition().getLatitude(), shadowOf(marker.getIcon()).getCreatedFromResId());
        }
        return icons;
    }

    @Test
    public void showsThePointsWithTheirTypeIconsAndWorksTheButtons() {
        shadowOf((Application) context).grantPermissions(PERMISSIONS);
        signIn("maria@example.org", "maria123");
        openMap("lugares-naturales");
        waitFor(() -> cluster() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Valorizar lugares naturales",
                ((TextView) activity.findViewById(R.id.activity_map_tv_toolbar_title)).getText().toString());
        Map<Double, Integer> icons = icons();
        assertEquals(5, icons.size());
        // The signed-in user's points 101 and 104 use a different drawable of their type than
        // other users' points of the same type.
        assertEquals(R.drawable.marker_bosques_sel, (int) icons.get(15.7012));   // 101, maria's
        assertEquals(R.drawable.marker_bosques, (int) icons.get(13.4187));       // 102, jose's
        assertEquals(R.drawable.marker_playas, (int) icons.get(15.7856));
        assertEquals(R.drawable.marker_agua_dulce_sel, (int) icons.get(14.8672)); // 104, maria's
        assertEquals(R.drawable.marker_default_interes, (int) icons.get(14.7033));

        // The cluster button puts the markers on the map one by one, and groups them again.
        int overlays = map.getOverlays().size();
        // Turning clustering off adds each of the 5 markers as its own overlay; turning it back on
        // removes them and restores the earlier overlay count.
        activity.findViewById(R.id.activity_map_fab_cluster).performClick();
        assertFalse(cluster().isEnabled());
        assertEquals(overlays + 5, map.getOverlays().size());
        assertTrue(map.getOverlays().containsAll(cluster().getItems()));
        activity.findViewById(R.id.activity_map_fab_cluster).performClick();
        assertTrue(cluster().isEnabled());
        assertEquals(overlays, map.getOverlays().size());

        double zoom = map.getZoomLevelDouble();
        // Each zoom button changes the zoom level by 1, and the second of idling lets the
        // animation finish before the level is read.
        activity.findViewById(R.id.activity_map_btn_zoom_in).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(zoom + 1, map.getZoomLevelDouble(), 0.01);
        activity.findViewById(R.id.activity_map_btn_zoom_out).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(zoom, map.getZoomLevelDouble(), 0.01);

        activity.findViewById(R.id.activity_map_iv_info).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The help receives the survey's title in the "type" extra, not the survey key.
        assertEquals("Valorizar lugares naturales", help.getStringExtra("type"));
    }

    @Test
    public void anonymousVulnerabilitiesMapHasNoOwnPointsAndWaitsForStoragePermission() {
        openMap("vulnerabilidades");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without permissions the map is not set up: there is no cluster, and a request with code
        // 1 is pending.
        assertEquals(null, cluster());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The user grants storage and location: the map is set up with the points.
        shadowOf((Application) context).grantPermissions(PERMISSIONS);
        // The shadow grant makes later permission checks pass, and the result callback is what
        // sets the map up.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> cluster() != null);
        assertEquals("Impactos medioambientales",
                ((TextView) activity.findViewById(R.id.activity_map_tv_toolbar_title)).getText().toString());
        // 201 and 205 are maria's, but without a session no point is one's own.
        Map<Double, Integer> icons = icons();
        assertEquals(5, icons.size());
        assertEquals(R.drawable.marker_sequias, (int) icons.get(13.3121));
        assertEquals(R.drawable.marker_incendios, (int) icons.get(14.2217));
        assertEquals(R.drawable.marker_marejadas, (int) icons.get(13.1734));

        // Storage refused: the map cannot be shown and the activity ends.
        openMap("vulnerabilidades");
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchListsAdministrativeAndVillagePlacesAndZoomsToTheChosenOne() {
        shadowOf((Application) context).grantPermissions(PERMISSIONS);
        openMap("lugares-naturales");
        waitFor(() -> cluster() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // "la": five departments, the village Amapala and the city La Ceiba, which is left out.
        EditText input = activity.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        input.requestFocus();
        input.setText("la");
        RecyclerView list = activity.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
        // Suggestions arrive asynchronously from the place search, so the test waits for the first
        // rows.
        waitFor(() -> list.getChildCount() > 0);
        Set<String> shown = new HashSet<>();
        int amapala = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            String body = ((TextView) list.getChildAt(i).findViewById(com.arlib.floatingsearchview.R.id.body))
                    .getText().toString();
            shown.add(body);
            if (body.startsWith("Amapala")) amapala = i;
        }
        assertEquals(Set.of("Atlántida", "Islas de la Bahía", "La Paz", "Olancho", "Amapala, Amapala"), shown);

        // A suggestion kept in the saved state comes back whole, as the click needs it.
        NominatimPlaceSuggestion kept = (NominatimPlaceSuggestion) ((SearchSuggestionsAdapter) list.getAdapter()).getDataSet()
                .stream().filter(suggestion -> suggestion.getBody().startsWith("Amapala")).findFirst().get();
        Parcel parcel = Parcel.obtain();
        kept.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; otherwise reading starts at the end of what was
        // written.
        parcel.setDataPosition(0);
        NominatimPlaceSuggestion restored = NominatimPlaceSuggestion.CREATOR.createFromParcel(parcel);
        assertEquals("Amapala, Amapala", restored.getBody());
        assertEquals(kept.getPlaceID(), restored.getPlaceID());
        assertEquals(List.of(kept.getBoundingbox()), List.of(restored.getBoundingbox()));

        // Clicking the Amapala row zooms to its bounding box, and 3 s of idling lets the animation
        // finish.
        list.getChildAt(amapala).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // osmdroid's BoundingBox takes north, east, south and west, in that order.
        assertShows(new BoundingBox(13.3017, -87.6436, 13.2817, -87.6636));

        // The search key zooms to the first result, whatever its type: the peak Pico Bonito.
        input.requestFocus();
        input.setText("Pico Bonito");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The expected centre, 15.6636, is the middle of the peak's box: (15.6686 + 15.6586) / 2.
        waitFor(() -> Math.abs(map.getMapCenter().getLatitude() - 15.6636) < 0.001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertShows(new BoundingBox(15.6686, -86.8783, 15.6586, -86.8883));
    }

    /** The map is centred on the box and shows all of it (give or take rounding), but not much more. */
    private void assertShows(BoundingBox box) {
        BoundingBox shown = map.getBoundingBox();
        // The tolerance is 1% of the target's longitude span: for Amapala the span is -87.6436
        // minus -87.6636, which is 0.02, so tol is 0.0002.
        double tol = box.getLongitudeSpan() / 100;
        assertEquals(box.getCenterLatitude(), map.getMapCenter().getLatitude(), tol);
        assertEquals(box.getCenterLongitude(), map.getMapCenter().getLongitude(), tol);
        // The shown area must reach past the target's north and south edges, and on the next line
        // its east and west edges, within tol.
        assertTrue(shown.getLatNorth() > box.getLatNorth() - tol && shown.getLatSouth() < box.getLatSouth() + tol);
        assertTrue(shown.getLonEast() > box.getLonEast() - tol && shown.getLonWest() < box.getLonWest() + tol);
        // The shown area may be at most twice as wide as the target, so zooming out too far fails
        // the check.
        assertTrue(shown.getLongitudeSpan() < 2 * box.getLongitudeSpan());
    }
}
