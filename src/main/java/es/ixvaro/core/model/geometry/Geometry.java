package es.ixvaro.core.model.geometry;

/**
 * Base of every GeoJSON geometry; the Gson adapters route by its type name.
 */
public class Geometry {

    private String type;

    public String getType() {
        return type;
    }

    /**
     * Changing the name after parsing does not change the object's class.
     */
    public void setType(String type) {
        this.type = type;
    }
}
