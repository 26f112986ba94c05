/*
 * Geometry subtype holding coordinates as nested lists four levels deep; getType returns a fixed
 * name and setType ignores its argument, so the reported type name never changes.
 */
package es.ixvaro.core.model.geometry;

import java.util.ArrayList;

public class MultiPolygon extends Geometry {

    private ArrayList<ArrayList<ArrayList<ArrayList<Double>>>> coordinates;

    public ArrayList<ArrayList<ArrayList<ArrayList<Double>>>> getCoordinates() {
        return coordinates;
    }

    @Override
    public String getType() {
        return "MultiPolygon";
    }

    @Override
    public void setType(String type) {
        //Cant set MultiPolygon type
    }

}
