// Stand-in for polygon-contains-point's Polygon (com.snatik:polygon), which no registry serves: a
// small working replacement written from the app's callers. close() ends a part; contains() counts
// the crossings of every part's own sides (even-odd), so a point inside any part is inside.
package com.snatik.polygon;

import java.util.ArrayList;
import java.util.List;

public class Polygon {

    private final List<List<Point>> mParts;

    private Polygon(List<List<Point>> parts) {
        mParts = parts;
    }

    public boolean contains(Point p) {
        boolean inside = false;
        for (List<Point> vertices : mParts) {
            for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
                Point a = vertices.get(i);
                Point b = vertices.get(j);
                if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    public static class Builder {

        private final List<List<Point>> mParts = new ArrayList<>();
        private List<Point> mVertices = new ArrayList<>();

        public Builder addVertex(Point point) {
            mVertices.add(point);
            return this;
        }

        public Builder close() {
            if (!mVertices.isEmpty()) {
                mParts.add(mVertices);
                mVertices = new ArrayList<>();
            }
            return this;
        }

        public Polygon build() {
            close();
            return new Polygon(new ArrayList<>(mParts));
        }
    }
}
