// Stand-in for osmbonuspack's RadiusMarkerClusterer (org.osmdroid.bonuspack), which no registry
// serves: a small working replacement written from the app's callers. Groups the markers lying
// within mRadiusInPixels of a seed marker, and draws each group as the cluster icon with its size.
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;

public class RadiusMarkerClusterer extends MarkerClusterer {

    protected int mMaxClusteringZoomLevel = 17;
    protected int mRadiusInPixels = 100;
    public float mTextAnchorU = Marker.ANCHOR_CENTER;
    public float mTextAnchorV = Marker.ANCHOR_CENTER;
    protected Paint mTextPaint;

    public RadiusMarkerClusterer(Context ctx) {
        float density = ctx.getResources().getDisplayMetrics().density;
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(15 * density);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        // Default icon (the library ships a drawable): a blue disc, replaceable with setIcon.
        int size = (int) (40 * density);
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.rgb(0x33, 0x66, 0xcc));
        new Canvas(icon).drawCircle(size / 2f, size / 2f, size / 2f, fill);
        setIcon(icon);
    }

    @Override
    public ArrayList<StaticCluster> clusterer(MapView mapView) {
        Rect screen = mapView.getIntrinsicScreenRect(null);
        double metersPerPixel = mapView.getBoundingBox().getDiagonalLengthInMeters()
                / Math.hypot(screen.width(), screen.height());
        double radiusInMeters = mRadiusInPixels * metersPerPixel;
        ArrayList<Marker> left = new ArrayList<Marker>(mItems);
        ArrayList<StaticCluster> clusters = new ArrayList<StaticCluster>();
        while (!left.isEmpty()) {
            Marker seed = left.remove(0);
            StaticCluster cluster = new StaticCluster(seed.getPosition());
            cluster.add(seed);
            if (mapView.getZoomLevel() <= mMaxClusteringZoomLevel) {
                for (int i = left.size() - 1; i >= 0; i--) {
                    if (seed.getPosition().distanceToAsDouble(left.get(i).getPosition()) <= radiusInMeters) {
                        cluster.add(left.remove(i));
                    }
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    public Marker buildClusterMarker(StaticCluster cluster, MapView mapView) {
        Marker m = new Marker(mapView);
        m.setPosition(cluster.getPosition());
        m.setInfoWindow(null);
        m.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
        Bitmap bitmap = mClusterIcon.copy(mClusterIcon.getConfig(), true);
        int textHeight = (int) (mTextPaint.descent() + mTextPaint.ascent());
        new Canvas(bitmap).drawText("" + cluster.getSize(), mTextAnchorU * bitmap.getWidth(),
                mTextAnchorV * bitmap.getHeight() - textHeight / 2, mTextPaint);
        m.setIcon(new BitmapDrawable(mapView.getContext().getResources(), bitmap));
        return m;
    }

    @Override
    public void renderer(ArrayList<StaticCluster> clusters, Canvas canvas, MapView mapView) {
        for (StaticCluster cluster : clusters) {
            cluster.setMarker(cluster.getSize() == 1 ? cluster.getItem(0) : buildClusterMarker(cluster, mapView));
        }
    }
}
