/*
 * Pairs a response value with its legend text, both kept as read-only strings.
 */
package es.ixvaro.core.model;

public class LegendResponse {

    private String value;
    private String legend;

    public String getValue() {
        return value;
    }

    public String getLegend() {
        return legend;
    }
}
