/*
 * Geometry subtype whose getType always returns the fixed string LineString.
 */
package es.ixvaro.core.model.geometry;

public class LineString extends Geometry {

    @Override
    public String getType() {
        return "LineString";
    }

}
