/*
 * Tests the legend dialog and MapUtils.drawOverlays directly, using the plain Robolectric runner
 * rather than the app's test base, with models built by Gson from inline JSON. The first test
 * shows the dialog in a bare AppCompatActivity and idles the main looper after showing and after
 * closing, because fragment transactions run later on that looper. The second test parses a
 * FeatureCollection of two MultiPolygon regions and one point using the project's geometry and
 * properties deserializers. It then checks how drawOverlays sorts the region polygons into one
 * FolderOverlay per style, based on the most answered response to the chosen question.
 */
package es.ixvaro.honduras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.ixvaro.core.model.LegendQuestion;
import es.ixvaro.core.model.SurveyResults;
import es.ixvaro.core.model.geometry.Geometry;
import es.ixvaro.core.model.properties.Properties;
import es.ixvaro.core.util.GeometryDeserializer;
import es.ixvaro.core.util.PropertiesDeserializer;
import es.ixvaro.honduras.fragment.LegendDialogFragment;
import es.ixvaro.honduras.utils.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.kml.Style;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The legend dialog and the region overlays, called as other code would call them.
 */
@RunWith(RobolectricTestRunner.class)
public class LegendAndOverlaysTest {

    @Test
    public void legendDialogShowsQuestionAndOneRowPerResponse() {
        // Each response's "legend" is a hex colour string, and "#FF0000" must come back as
        // Color.RED in the row's background.
        LegendQuestion question = new Gson().fromJson("{\"text\":\"Estado del bosque\",\"responses_array\":["
                + "{\"value\":\"Bueno\",\"legend\":\"#00FF00\"},{\"value\":\"Malo\",\"legend\":\"#FF0000\"}]}",
                LegendQuestion.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LegendDialogFragment dialog = LegendDialogFragment.newInstance(question);
        dialog.show(activity.getSupportFragmentManager(), "legend");
        // show() only queues the transaction, so the looper is idled to let the dialog create its
        // view before getView() is read.
        shadowOf(Looper.getMainLooper()).idle();

        View view = dialog.getView();
        assertEquals("Estado del bosque",
                ((TextView) view.findViewById(R.id.fragment_dialog_legend_tv_question)).getText().toString());
        RecyclerView rv = view.findViewById(R.id.fragment_dialog_legend_rv_responses);
        // The list is measured and laid out so its rows are bound; otherwise
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Position 1 is the second response, "Malo", with colour "#FF0000".
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Malo", ((TextView) row.findViewById(R.id.row_legend_value)).getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) row.findViewById(R.id.row_legend_color).getBackground()).getColor());

        view.findViewById(R.id.fragment_dialog_legend_iv_close).performClick();
        // Dismissal is queued as well, so the fragment manager finds no "legend" tag only after
        // the looper is idled again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("legend"));
    }

    /**
     * Wraps the given polygon strings, joined by commas, as the coordinates of one MultiPolygon
     * Feature with the given properties object.
     */
    private static String multiPolygon(String properties, String... polygons) {
        return "{\"type\":\"Feature\",\"geometry\":{\"type\":\"MultiPolygon\",\"coordinates\":["
                + String.join(",", polygons) + "]},\"properties\":" + properties + "}";
    }

    /** A triangle whose first corner is (lat, lng). */
    private static String polygon(double lat, double lng) {
        // GeoJSON puts longitude before latitude, so each corner is written as [lng, lat]. The
        // ring runs from the first corner 0.1 east, then 0.1 north, then repeats the first corner
        // to close, which keeps that first corner at index 0.
        return "[[[" + lng + "," + lat + "],[" + (lng + 0.1) + "," + lat + "],[" + lng + "," + (lat + 0.1) + "],["
                + lng + "," + lat + "]]]";
    }

    @Test
    public void drawOverlaysGroupsRegionsByMostAnsweredResponse() {
        // Question 1: the province's answers 3, 5, 5 pick the second response (the first of a tie);
        // the country's 7, 2, 0 pick the first; the point is no region.
        String json = "{\"type\":\"FeatureCollection\",\"features\":["
                + multiPolygon("{\"adm_code\":\"HN01\",\"responses\":[{\"answers\":[{\"count\":9},{\"count\":0},"
                        + "{\"count\":0}]},{\"answers\":[{\"count\":3},{\"count\":5},{\"count\":5}]}]}",
                        polygon(15.0, -87.0), polygon(15.5, -86.5))
                + "," + multiPolygon("{\"iso_code\":\"HN\",\"responses\":[{\"answers\":[{\"count\":0},{\"count\":0},"
                        + "{\"count\":1}]},{\"answers\":[{\"count\":7},{\"count\":2},{\"count\":0}]}]}",
                        polygon(14.0, -88.0))
                + ",{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[-87.2,14.1]},"
                + "\"properties\":{\"timestamp\":1,\"popup_msg\":\"p\",\"responses\":[]}}]}";
        // The Geometry and Properties fields are read through the project's deserializers, as the
        // app reads survey results.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Geometry.class, new GeometryDeserializer());
        gsonBuilder.registerTypeAdapter(Properties.class, new PropertiesDeserializer());
        SurveyResults results = gsonBuilder.create().fromJson(json, SurveyResults.class);

        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        int before = mapView.getOverlays().size();
        // Style i stands for response index i: index 0 is red, index 1 green and index 2 blue.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        List<Style> styles = new ArrayList<>();
        for (int color : colors) {
            // Arguments are no icon, a black outline 2 wide, and the fill colour, which is what
            // the test reads back from each polygon.
            styles.add(new Style(null, Color.BLACK, 2f, color));
        }
        // Question index 1 picks the second entry of each region's responses. HN01 has 3, 5, 5,
        // and the tie goes to the first maximum, index 1, which is green. HN has 7, 2, 0, giving
        // index 0, which is red. No region gets blue.
        MapUtils.drawOverlays(mapView, results, styles, 1);

        // Three folders are added, one per style, including one with no polygons.
        assertEquals(before + 3, mapView.getOverlays().size());
        Map<Integer, List<Double>> latitudesByColor = new HashMap<>();
        int empty = 0;
        for (Overlay overlay : mapView.getOverlays().subList(before, before + 3)) {
            List<Overlay> items = ((FolderOverlay) overlay).getItems();
            if (items.isEmpty()) empty++;
            for (Overlay item : items) {
                Polygon polygon = (Polygon) item;
                // Polygons are grouped by fill colour and recorded by the latitude of their first
                // corner, so 15.0 and 15.5 identify HN01's two polygons and 14.0 identifies HN's
                // one.
                latitudesByColor.computeIfAbsent(polygon.getFillPaint().getColor(), c -> new ArrayList<>())
                        .add(polygon.getActualPoints().get(0).getLatitude());
            }
        }
        // Only the blue folder is empty; the Point feature adds no polygon to any folder.
        assertEquals(1, empty);
        assertEquals(Arrays.asList(15.0, 15.5), latitudesByColor.get(Color.GREEN));
        assertEquals(Arrays.asList(14.0), latitudesByColor.get(Color.RED));
        // No region's most answered response is index 2, so no polygon is filled blue.
        assertNull(latitudesByColor.get(Color.BLUE));
    }
}
