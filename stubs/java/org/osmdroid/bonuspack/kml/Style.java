// Stand-in for osmbonuspack's KML Style (org.osmdroid.bonuspack), which no registry serves: a small
// working replacement written from the app's callers. Holds the colours polygons are drawn with.
package org.osmdroid.bonuspack.kml;

import android.graphics.Bitmap;

public class Style {

    public int mLineColor;
    public float mLineWidth;
    public int mFillColor;

    /** The icon is for point placemarks, which this stand-in does not draw; it is ignored. */
    public Style(Bitmap icon, int lineColor, float lineWidth, int fillColor) {
        mLineColor = lineColor;
        mLineWidth = lineWidth;
        mFillColor = fillColor;
    }
}
