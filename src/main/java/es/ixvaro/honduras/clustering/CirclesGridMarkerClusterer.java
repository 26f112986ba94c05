/*
 * Replaces the library's default cluster icon with a drawn disc. Each cluster gets a marker at the
 * cluster's position, and its icon is a translucent circle sized and coloured by member count. The
 * count is written in the middle using the inherited text paint and text anchors.
 */
package es.ixvaro.honduras.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.bonuspack.clustering.StaticCluster;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class CirclesGridMarkerClusterer extends RadiusMarkerClusterer {

    public CirclesGridMarkerClusterer(Context ctx) {
        super(ctx);
    }

    @Override
    public Marker buildClusterMarker(StaticCluster cluster, MapView mapView) {
        Marker m = new Marker(mapView);
        m.setPosition(cluster.getPosition());
        m.setInfoWindow(null);
        m.setAnchor(Marker.ANCHOR_CENTER,Marker.ANCHOR_CENTER);

        // icon generation: a coloured circle depending on the cluster size
        int radius = 0;
        // The radius is sqrt(2·size) clamped to 30..200 pixels, so the floor of 30 applies up to
        // 450 members. For example, 5 members give sqrt(10)→3→30 and a 60×60 bitmap.
        radius = Math.max((int)Math.sqrt(cluster.getSize()*2),30);
        radius = Math.min(radius,200);

        Bitmap bitmap = Bitmap.createBitmap(2*radius, 2*radius, mClusterIcon.getConfig());
        Canvas canvas = new Canvas(bitmap);

        Paint firstStyle = new Paint();
        // The bands are: under 10 blue, 10–19 green, 20–29 yellow, and 30 or more red.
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
        // The ascent is negative, so this sum is minus the text height. Subtracting half of it
        // moves the baseline down so the digits sit centred on the anchor.
        int textHeight = (int)(mTextPaint.descent() + mTextPaint.ascent());
        canvas.drawText(text, mTextAnchorU*bitmap.getWidth(), mTextAnchorV*bitmap.getHeight()-textHeight/2, mTextPaint);

        m.setIcon(new BitmapDrawable(mapView.getContext().getResources(), bitmap));
        return m;
    }
}
