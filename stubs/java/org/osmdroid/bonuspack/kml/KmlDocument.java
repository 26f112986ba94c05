// Stand-in for osmbonuspack's KmlDocument (org.osmdroid.bonuspack), which no registry serves: a
// small working replacement written from the app's callers. Reads the Polygon features of a GeoJSON
// FeatureCollection (outer ring only, [lng, lat] order) into mKmlRoot.
package org.osmdroid.bonuspack.kml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class KmlDocument {

    public KmlFolder mKmlRoot = new KmlFolder();

    public boolean parseGeoJSON(String json) {
        mKmlRoot = new KmlFolder();
        for (JsonElement feature : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("features")) {
            JsonObject geometry = feature.getAsJsonObject().getAsJsonObject("geometry");
            if (geometry != null && "Polygon".equals(geometry.get("type").getAsString())) {
                List<GeoPoint> ring = new ArrayList<GeoPoint>();
                for (JsonElement point : geometry.getAsJsonArray("coordinates").get(0).getAsJsonArray()) {
                    JsonArray lngLat = point.getAsJsonArray();
                    ring.add(new GeoPoint(lngLat.get(1).getAsDouble(), lngLat.get(0).getAsDouble()));
                }
                mKmlRoot.mPolygons.add(ring);
            }
        }
        // Always true in this stub; malformed JSON throws from Gson instead of giving false as
        // osmbonuspack does.
        return true;
    }
}
