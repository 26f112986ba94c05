/*
 * Holds one place from a Nominatim search reply, with coordinates and bounding box kept as the
 * strings the service sent.
 */
package es.ixvaro.core.model.nominatim;

/**
 * One result of a Nominatim search; boundingbox holds south, north, west and east.
 */
public class NominatimPlace {

    /**
     * Field names follow the reply's keys, such as place_id and display_name, even where the
     * accessor names differ.
     */
    private long place_id;
    /**
     * Four string values that callers must parse themselves; for example,
     * Double.parseDouble(boundingbox[0]) gives the southern latitude.
     */
    private String[] boundingbox;
    private String display_name;
    /**
     * lat and lon are strings, so they must be parsed to numbers before building a map point.
     */
    private String lat;
    private String lon;
    private String type;
    private Address address;

    public long getPlaceID() {
        return place_id;
    }

    public void setPlaceID(long placeID) {
        this.place_id = placeID;
    }

    public String[] getBoundingbox() {
        return boundingbox;
    }

    public void setBoundingbox(String[] boundingbox) {
        this.boundingbox = boundingbox;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getType() {
        return type;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
