package es.ixvaro.honduras.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import es.ixvaro.honduras.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.osmdroid.bonuspack.clustering.MarkerClusterer;
import org.osmdroid.bonuspack.clustering.StaticCluster;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * A {@link MarkerClusterer} that groups markers based on a radius in pixels.
 * First a cluster is initialized with a single marker, at its position.
 * Then that cluster is extended with zero, one or more markers around it.
 */
public class RadiusClusterMarker extends MarkerClusterer{
    /* the maximum zoom level for which we create clusters */
    protected int mMaxClusteringZoomLevel = 17;
    /* the radius, in pixels, for creating the cluster */
    protected int mRadiusInPixels = 100;

    /**
     * Anchor of the cluster icon, as a fraction of its size.
     */
    public float mAnchorU = Marker.ANCHOR_CENTER;
    public float mAnchorV = Marker.ANCHOR_CENTER;

    /* text draw positions */
    public float mTextAnchorU = Marker.ANCHOR_CENTER;
    public float mTextAnchorV = Marker.ANCHOR_CENTER;

    protected Paint mTextPaint;

    /* the radius, in meters, for creating the cluster */
    protected double mRadiusInMeters;

    /**
     * Markers not yet assigned to a cluster. Each createCluster call removes at least its seed, so
     * the loop in clusterer always ends.
     */
    private ArrayList<Marker> mClonedMarkers;

    public RadiusClusterMarker (Context ctx) {
        super();
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        // Text size is 15 scaled by screen density, for example 30 px on a density 2.0 screen.
        mTextPaint.setTextSize(15 * ctx.getResources().getDisplayMetrics().density);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        // The drawable must be a BitmapDrawable or this cast throws. Its config is reused for the
        // generated cluster bitmaps.
        this.setIcon(((BitmapDrawable)ctx.getResources().getDrawable(R.drawable.marker_cluster)).getBitmap());
    }

    /**
     * @param maxZoom : the maximum zoom level for which we create clusters
     */
    public void setMaxClusteringZoomLevel(int maxZoom){
        mMaxClusteringZoomLevel = maxZoom;
    }

    /**
     * Clustering is done in 2 steps:
     * 1. convert radius in pixels to a radius in meters, depending of the current zoomlevel
     * 2. create clusters of items within this radius; all markers belonging to a cluster are put in the "items" attribute of the StaticCluster
     */
    @Override
    public ArrayList<StaticCluster> clusterer(MapView mapView) {
        ArrayList<StaticCluster> clusters = new ArrayList<StaticCluster>();
        convertRadiusToMeters(mapView);
        // Works on a copy so that mItems itself is never emptied.
        mClonedMarkers = new ArrayList<Marker>(mItems);
        /* for each item in clonedPoints, create a cluster with a center */
        while (!mClonedMarkers.isEmpty()) {
            // createCluster removes the seed and every marker within range, so each marker ends up
            // in exactly one cluster.
            StaticCluster cluster = createCluster(mClonedMarkers.get(0), mapView);
            clusters.add(cluster);
        }
        return clusters;
    }

    /**
     * @param r : the point around which we create the cluster
     * @param mapView
     * @return the cluster created around the point. The Cluster mCenter is the point.
     * It also belongs to the cluster.
     */
    private StaticCluster createCluster(Marker r, MapView mapView){
        GeoPoint center = r.getPosition();
        StaticCluster cluster = new StaticCluster(center);
        cluster.add(r);
        mClonedMarkers.remove(r);
        // Above the max clustering zoom, every marker forms its own single-item cluster.
        if (mapView.getZoomLevel()>mMaxClusteringZoomLevel){
            return cluster;
        }
        // Distances are measured from the seed marker, not from a running centre, so members may
        // be up to twice the radius apart from each other.
        Iterator<Marker> it = mClonedMarkers.iterator();
        while (it.hasNext()) {
            Marker marker = it.next();
            double d = center.distanceToAsDouble(marker.getPosition());
            // Inclusive, so a marker exactly at the radius joins the cluster.
            if (d <= mRadiusInMeters) {
                cluster.add(marker);
                // Uses the iterator's remove, because removing from the list directly while
                // iterating would throw ConcurrentModificationException.
                it.remove();
            }
        }
        return cluster;
    }

    /**
     * Build the marker for a cluster: a coloured circle depending on the number of markers
     * inside the cluster, with this number drawn on top of it.
     * @return the marker, ready to be drawn
     */
    public Marker buildClusterMarker(StaticCluster cluster, MapView mapView){
        Marker m = new Marker(mapView);
        m.setPosition(cluster.getPosition());
        m.setInfoWindow(null);
        m.setAnchor(Marker.ANCHOR_CENTER,Marker.ANCHOR_CENTER);

        // icon generation
        int radius = 0;
        radius = Math.max((int)Math.sqrt(cluster.getSize()*2),30);
        radius = Math.min(radius,200);

        Bitmap bitmap = Bitmap.createBitmap(2*radius, 2*radius, mClusterIcon.getConfig());
        Canvas canvas = new Canvas(bitmap);

        Paint firstStyle = new Paint();
        if(cluster.getSize()<10){
            firstStyle.setColor(Color.BLUE);
        }else if((cluster.getSize()>=10)&&(cluster.getSize()<20)){
            firstStyle.setColor(Color.GREEN);
        }else if((cluster.getSize()>=20)&&(cluster.getSize()<30)){
            firstStyle.setColor(Color.YELLOW);
        }else{
            firstStyle.setColor(Color.RED);
        }
        firstStyle.setAlpha(200);
        canvas.drawCircle(radius,radius,radius,firstStyle);

        String text = ""+cluster.getSize();
        int textHeight = (int)(mTextPaint.descent() + mTextPaint.ascent());
        canvas.drawText(text, mTextAnchorU*bitmap.getWidth(), mTextAnchorV*bitmap.getHeight()-textHeight/2, mTextPaint);

        m.setIcon(new BitmapDrawable(mapView.getContext().getResources(), bitmap));
        return m;
    }

    /**
     * Assign a marker to each cluster: the marker itself for single-marker clusters,
     * a built cluster marker otherwise.
     */
    @Override public void renderer(ArrayList<StaticCluster> clusters, Canvas canvas, MapView mapView){
        // A single-item cluster shows its original marker, icon and info window unchanged.
        for (StaticCluster cluster:clusters){
            if (cluster.getSize() == 1){
                Marker m = cluster.getItem(0);
                cluster.setMarker(m);
            } else {
                Marker m = buildClusterMarker(cluster, mapView);
                cluster.setMarker(m);
            }
        }
    }

    /**
     * Converts the pixel radius to meters at the current zoom. Example: a 1000 px diagonal
     * covering 5000 m gives 5 m per pixel, so a 100 px radius becomes 500 m.
     */
    private void convertRadiusToMeters(MapView mapView){
        // The whole screen is used, so the ratio is an average across the visible area.
        Rect screenRect = mapView.getIntrinsicScreenRect(null);
        int widthInPixels = screenRect.right - screenRect.left;
        int heightInPixels = screenRect.bottom - screenRect.top;
        double screenDiagonalInPixels =
                Math.sqrt(widthInPixels*widthInPixels + heightInPixels*heightInPixels);
        double screenDiagonalInMeters = mapView.getBoundingBox().getDiagonalLengthInMeters();
        double metersInPixels = screenDiagonalInMeters/screenDiagonalInPixels;
        mRadiusInMeters = mRadiusInPixels * metersInPixels;
    }
}
