/*
 * Bundles a type string, a Geometry and a PropertyRegion as one entry of a Province's features
 * list, in the field layout of a GeoJSON Feature. The class only stores and returns these
 * references, so callers share and may change the same objects.
 */
package es.ixvaro.honduras.models;

import es.ixvaro.core.model.geometry.Geometry;

public class FeatureRegion {

    private String type;
    private Geometry geometry;
    private PropertyRegion properties;

    public FeatureRegion(String type, Geometry geometry, PropertyRegion properties) {
        this.type = type;
        this.geometry = geometry;
        this.properties = properties;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public PropertyRegion getProperties() {
        return properties;
    }

    public void setProperties(PropertyRegion properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, and a null field prints as null.
        return "FeatureRegion{" +
                "type='" + type + '\'' +
                ", geometry=" + geometry +
                ", properties=" + properties +
                '}';
    }
}
