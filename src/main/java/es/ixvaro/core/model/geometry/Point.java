/*
 * Geometry subtype with a flat list of Double coordinates; its type name is fixed at Point, and
 * setType has no effect.
 */
package es.ixvaro.core.model.geometry;

import java.util.ArrayList;

public class Point extends Geometry {

    private ArrayList<Double> coordinates;

    public ArrayList<Double> getCoordinates() {
        return coordinates;
    }

    @Override
    public String getType() {
        return "Point";
    }

    @Override
    public void setType(String type) {
        //Cant set Point type
    }
}
