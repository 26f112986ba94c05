/*
 * Read-only holder for the address parts of a Nominatim place. There are no setters or defaults,
 * so any part that is never filled stays null.
 */
package es.ixvaro.core.model.nominatim;

/**
 * Address details of a Nominatim place.
 */
public class Address {

    private String village;
    private String city;
    private String county;
    private String state;
    private String country;

    public String getVillage() {
        return village;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }
}
