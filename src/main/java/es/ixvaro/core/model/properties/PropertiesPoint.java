/*
 * Properties variant that PropertiesDeserializer picks whenever timestamp is present; its fields,
 * including the package-private untyped responses list, are visible only through toString.
 */
package es.ixvaro.core.model.properties;

import java.util.ArrayList;

public class PropertiesPoint extends Properties {

    private long timestamp;
    private String popup_msg;
    ArrayList<Object> responses;

    @Override
    public String toString() {
        return "PropertiesPoint{" +
                "timestamp=" + timestamp +
                ", popup_msg='" + popup_msg + '\'' +
                ", responses=" + responses +
                '}';
    }
}
