/*
 * A type string with a list of FeatureRegion entries, in the layout of a GeoJSON
 * FeatureCollection, where each entry brings its own Geometry and PropertyRegion.
 */
package es.ixvaro.honduras.models;

import java.util.ArrayList;

public class Province {

    private String type;
    private ArrayList<FeatureRegion> features;

    /**
     * The list is stored by reference, so later changes to it show up here.
     */
    public Province(String type, ArrayList<FeatureRegion> features) {
        this.type = type;
        this.features = features;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<FeatureRegion> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<FeatureRegion> features) {
        this.features = features;
    }

    @Override
    public String toString() {
        return "Province{" +
                "type='" + type + '\'' +
                ", features=" + features +
                '}';
    }
}
