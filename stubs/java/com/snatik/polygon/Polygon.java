// Stand-in for polygon-contains-point's Polygon (com.snatik:polygon), which no registry serves: a
// small working replacement written from the app's callers. contains() is a ray-casting test.
package com.snatik.polygon;

import java.util.ArrayList;
import java.util.List;

public class Polygon {

    private final List<Point> mVertices;

    private Polygon(List<Point> vertices) {
        mVertices = vertices;
    }

    public boolean contains(Point p) {
        boolean inside = false;
        for (int i = 0, j = mVertices.size() - 1; i < mVertices.size(); j = i++) {
            Point a = mVertices.get(i);
            Point b = mVertices.get(j);
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static class Builder {

        private final List<Point> mVertices = new ArrayList<>();

        public Builder addVertex(Point point) {
            mVertices.add(point);
            return this;
        }

        public Polygon build() {
            return new Polygon(new ArrayList<>(mVertices));
        }
    }
}
