/*
 * Geometry subtype with a three-level coordinate list and a setter for it; unlike Point and
 * MultiPolygon, it does not override setType.
 */
package es.ixvaro.core.model.geometry;

import java.util.ArrayList;

public class Polygon extends Geometry {

    private ArrayList<ArrayList<ArrayList<Double>>> coordinates;

    public Polygon(){

    }

    public void setCoordinates(ArrayList<ArrayList<ArrayList<Double>>> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String getType() {
        return "Polygon";
    }
}
