/*
 * Describes one region inside a FeatureRegion: country and region identifiers, a name, a
 * total_responses figure and per-question ResponsesRegion tallies. All fields are set by the
 * single constructor and changed only through setters, with no checks between them.
 */
package es.ixvaro.honduras.models;

import java.util.ArrayList;

public class PropertyRegion {

    private String country_id;
    private String iso_code;
    private String adm_code;
    private String country_iso_code;
    /**
     * Stored as given. Nothing here sums the answer counts, so with counts 3 and 4 under responses
     * this may still hold 10.
     */
    private long total_responses;
    private String name;
    /**
     * May be null or empty, and the getter returns this list itself, not a copy.
     */
    private ArrayList<ResponsesRegion> responses;

    /**
     * Takes the seven values in field order. The four code strings share one type, so swapped
     * arguments compile without error.
     */
    public PropertyRegion(String country_id, String iso_code, String adm_code, String country_iso_code,
                          long total_responses, String name, ArrayList<ResponsesRegion> responses) {
        this.country_id = country_id;
        this.iso_code = iso_code;
        this.adm_code = adm_code;
        this.country_iso_code = country_iso_code;
        this.total_responses = total_responses;
        this.name = name;
        this.responses = responses;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getIso_code() {
        return iso_code;
    }

    public void setIso_code(String iso_code) {
        this.iso_code = iso_code;
    }

    public String getAdm_code() {
        return adm_code;
    }

    public void setAdm_code(String adm_code) {
        this.adm_code = adm_code;
    }

    public String getCountry_iso_code() {
        return country_iso_code;
    }

    public void setCountry_iso_code(String country_iso_code) {
        this.country_iso_code = country_iso_code;
    }

    public long getTotal_responses() {
        return total_responses;
    }

    public void setTotal_responses(long total_responses) {
        this.total_responses = total_responses;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ResponsesRegion> getResponses() {
        return responses;
    }

    public void setResponses(ArrayList<ResponsesRegion> responses) {
        this.responses = responses;
    }

    @Override
    public String toString() {
        // Prints every field, with the responses list expanded through ResponsesRegion's toString.
        return "PropertyRegion{" +
                "country_id='" + country_id + '\'' +
                ", iso_code='" + iso_code + '\'' +
                ", adm_code='" + adm_code + '\'' +
                ", country_iso_code='" + country_iso_code + '\'' +
                ", total_responses=" + total_responses +
                ", name='" + name + '\'' +
                ", responses=" + responses +
                '}';
    }
}
