// Stand-in for osmbonuspack's MarkerClusterer (org.osmdroid.bonuspack), which no registry serves:
// a small working replacement written from the app's callers. An overlay holding markers that
// re-clusters them when the zoom level or the items change, and draws one marker per cluster.
package org.osmdroid.bonuspack.clustering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;

public abstract class MarkerClusterer extends Overlay {

    protected ArrayList<Marker> mItems = new ArrayList<Marker>();
    protected ArrayList<StaticCluster> mClusters = new ArrayList<StaticCluster>();
    protected Bitmap mClusterIcon;
    /* -1 forces clustering on the next draw */
    protected int mLastZoomLevel = -1;

    public abstract ArrayList<StaticCluster> clusterer(MapView mapView);

    public abstract void renderer(ArrayList<StaticCluster> clusters, Canvas canvas, MapView mapView);

    public void setIcon(Bitmap icon) {
        mClusterIcon = icon;
    }

    public void add(Marker marker) {
        mItems.add(marker);
        mLastZoomLevel = -1;
    }

    public ArrayList<Marker> getItems() {
        return mItems;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        int zoomLevel = mapView.getZoomLevel();
        if (zoomLevel != mLastZoomLevel) {
            mClusters = clusterer(mapView);
            renderer(mClusters, canvas, mapView);
            mLastZoomLevel = zoomLevel;
        }
        for (StaticCluster cluster : mClusters) {
            cluster.getMarker().draw(canvas, mapView.getProjection());
        }
    }

    /** Taps go to the cluster markers, topmost first; a hit marker calls its click listener. */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        if (!isEnabled()) {
            return false;
        }
        for (int i = mClusters.size() - 1; i >= 0; i--) {
            if (mClusters.get(i).getMarker().onSingleTapConfirmed(event, mapView)) {
                return true;
            }
        }
        return false;
    }
}
