/*
 * Holds both strings unchanged for the object's life: the constructor sets them once, with no
 * setters and no null checks.
 */
package es.ixvaro.honduras.models;

/**
 * A subtype key and its label.
 */
public class Subtype {

    private String key;
    private String value;

    public Subtype(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
