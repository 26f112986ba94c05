/*
 * Chosen by PropertiesDeserializer for objects that have adm_code and no timestamp; holds
 * ResponseRegion entries like PropertiesCountry.
 */
package es.ixvaro.core.model.properties;

import es.ixvaro.core.model.ResponseRegion;

import java.util.ArrayList;

public class PropertiesProvince extends Properties {

    private ArrayList<ResponseRegion> responses;

    public ArrayList<ResponseRegion> getResponses() {
        return responses;
    }
}
