/*
 * Holds a count under the name nr, stored as a String rather than as a number.
 */
package es.ixvaro.core.model;

public class SurveyCount {

    private String nr;

    public String getNr() {
        return nr;
    }
}
