/*
 * Plain holder for a feature's type string, its Geometry and its Properties, each read and
 * replaced through getters and setters without checks.
 */
package es.ixvaro.core.model;

import es.ixvaro.core.model.geometry.Geometry;
import es.ixvaro.core.model.properties.Properties;

/**
 * One GeoJSON feature.
 */
public class Feature {

    private String type;
    private Geometry geometry;
    /**
     * Typed as the base Properties, so survey-specific subclasses such as HondurasPropertiesPoint
     * can be stored here.
     */
    private Properties properties;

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

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
