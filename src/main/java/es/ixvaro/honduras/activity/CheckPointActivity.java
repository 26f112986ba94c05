/*
 * Reads one draft from the intent, titles the toolbar with its name and shows a single marker at
 * its coordinates on an osmdroid map. The map is centred on that point at zoom 14 and allows pinch
 * gestures.
 */
package es.ixvaro.honduras.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import es.ixvaro.honduras.R;
import es.ixvaro.honduras.database.model.SendDbElement;
import es.ixvaro.honduras.utils.Utils;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * Shows the position of a draft ("element" extra, a SendDbElement as JSON) on a map.
 */
public class CheckPointActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_point);

        // The extra must hold the JSON of a SendDbElement. If it is missing, Gson returns null and
        // the first use of element below fails.
        SendDbElement element = new Gson().fromJson(getIntent().getStringExtra("element"), SendDbElement.class);

        Toolbar toolbar = findViewById(R.id.activity_check_point_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(element.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // osmdroid needs a user agent before it fetches tiles, so it is set before the map view is
        // used.
        Configuration.getInstance().setUserAgentValue("es.ixvaro.honduras");
        MapView map = findViewById(R.id.activity_check_point_map);
        map.setMultiTouchControls(true);

        GeoPoint point = new GeoPoint(element.getLat(), element.getLng());
        Marker marker = new Marker(map);
        marker.setPosition(point);
        // Anchoring at the horizontal centre and the bottom edge puts the icon's lower tip on the
        // point.
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        // The icon depends on both the draft's survey id and its type.
        marker.setIcon(Utils.getTypeMarker(element.getSurveyId(), element.getType(), true));
        map.getOverlays().add(marker);
        map.getController().setZoom(14d);
        map.getController().setCenter(point);
    }
}
