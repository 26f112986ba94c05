// Stand-in for polygon-contains-point's Point (com.snatik:polygon), which no registry serves: a
// small working replacement written from the app's callers.
package com.snatik.polygon;

public class Point {

    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
