// Stand-in for osmbonuspack's KmlFolder (org.osmdroid.bonuspack), which no registry serves: a small
// working replacement written from the app's callers. Holds the outer rings of parsed polygons.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Polygon;

import java.util.ArrayList;
import java.util.List;

public class KmlFolder {

    public List<List<GeoPoint>> mPolygons = new ArrayList<List<GeoPoint>>();

    /** One osmdroid Polygon per parsed feature, in the style's colours; styler is not used. */
    public FolderOverlay buildOverlay(MapView map, Style defaultStyle, Object styler, KmlDocument kmlDocument) {
        FolderOverlay folder = new FolderOverlay();
        for (List<GeoPoint> ring : mPolygons) {
            Polygon polygon = new Polygon(map);
            polygon.setPoints(ring);
            polygon.getFillPaint().setColor(defaultStyle.mFillColor);
            polygon.getOutlinePaint().setColor(defaultStyle.mLineColor);
            polygon.getOutlinePaint().setStrokeWidth(defaultStyle.mLineWidth);
            folder.add(polygon);
        }
        return folder;
    }
}
