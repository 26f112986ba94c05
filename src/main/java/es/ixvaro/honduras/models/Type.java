/*
 * Holds a key and a display value, three int fields named icon, marker and markerSel, and an
 * optional subtype list. toString returns value alone.
 */
package es.ixvaro.honduras.models;

import java.util.List;

public class Type {

    /**
     * Not set by the constructor, so it stays null until setSubtypes is called.
     */
    private List<Subtype> subtypes;
    private String key;
    private String value;
    private int icon;
    private int marker;
    private int markerSel;


    public Type(String key, String value, int icon, int marker, int markerSel) {
        this.key = key;
        this.value = value;
        this.icon = icon;
        this.marker = marker;
        this.markerSel = markerSel;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<Subtype> getSubtypes() {
        return subtypes;
    }

    public void setSubtypes(List<Subtype> subtypes) {
        this.subtypes = subtypes;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getMarker() {
        return marker;
    }

    public void setMarker(int marker) {
        this.marker = marker;
    }

    public int getMarkerSel() {
        return markerSel;
    }

    public void setMarkerSel(int markerSel) {
        this.markerSel = markerSel;
    }

    /**
     * Any code that formats a Type as text shows just value, and this returns null when value is
     * null.
     */
    @Override
    public String toString() {
        return value;
    }
}
