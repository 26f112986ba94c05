/*
 * Holds a collection type and its list of features; the constructor stores the list by reference,
 * without copying it.
 */
package es.ixvaro.core.model;

import java.util.List;

/**
 * GeoJSON FeatureCollection of a survey's results.
 */
public class SurveyResults {

    private String type;
    private List<Feature> features;

    public SurveyResults(String type, List<Feature> features) {
        this.type = type;
        this.features = features;
    }

    public List<Feature> getFeatures() {
        return features;
    }
}
