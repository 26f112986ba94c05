/*
 * Colours a map by survey outcome. For one question, each MultiPolygon region takes the style of
 * its most-voted answer, its polygons are split into single-polygon features, and those features
 * are grouped per style. Each group is then serialized to GeoJSON, parsed into a KML document and
 * added as a folder overlay drawn with that group's style.
 */
package es.ixvaro.honduras.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.ixvaro.core.model.AnswersRegion;
import es.ixvaro.core.model.Feature;
import es.ixvaro.core.model.ResponseRegion;
import es.ixvaro.core.model.SurveyResults;
import es.ixvaro.core.model.geometry.Geometry;
import es.ixvaro.core.model.geometry.MultiPolygon;
import es.ixvaro.core.model.geometry.Polygon;
import es.ixvaro.core.model.properties.PropertiesCountry;
import es.ixvaro.core.model.properties.PropertiesProvince;
import es.ixvaro.core.util.GeometrySerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.bonuspack.kml.KmlDocument;
import org.osmdroid.bonuspack.kml.Style;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;

public class MapUtils {

    /**
     * The styles list is indexed by answer position, so styles.get(i) is the colour for answer i
     * and must have at least as many entries as any region has answers. Only MultiPolygon features
     * end up in an overlay.
     */
    public static void drawOverlays(MapView mapView, SurveyResults surveyResults, List<Style> styles, int question) {

        List<Feature> multiPolygonSplit = new ArrayList<>();
        List<Feature> features = new ArrayList<>();
        Map<Style,List<Feature>> overlaysMap = new HashMap<>();

        // An empty list per style lets the loop append without null checks; HashMap leaves the
        // order of the overlays undefined.
        for (Style style : styles) {
            overlaysMap.put(style, new ArrayList<Feature>());
        }

        for (Feature feature : surveyResults.getFeatures()) {

            if (feature.getGeometry().getType().equals("MultiPolygon")) {

                AnswersRegion maxAnswer = null;
                Style finalStyle = null;
                int answerNumber = 0;
                ResponseRegion response = null;

                /* Buscar la respuesta con más votos */
                if (feature.getProperties() instanceof PropertiesCountry) {
                    response = ((PropertiesCountry)feature.getProperties()).getResponses().get(question);
                }
                if (feature.getProperties() instanceof PropertiesProvince) {
                    response = ((PropertiesProvince)feature.getProperties()).getResponses().get(question);
                }

                // Strict less-than keeps the earliest answer on ties, so counts 3, 7, 7 pick index
                // 1. With no answers, answerNumber stays 0 and the first style is used.
                for (int i = 0; i < response.getAnswers().size(); i++) {
                    AnswersRegion answersRegion = response.getAnswers().get(i);
                    if (maxAnswer == null) {
                        maxAnswer = answersRegion;
                        answerNumber = i;
                    }
                    else {
                        if (maxAnswer.getCount() < answersRegion.getCount()) {
                            maxAnswer = answersRegion;
                            answerNumber = i;
                        }
                    }
                }

                finalStyle = styles.get(answerNumber);

                MultiPolygon multiPolygon = (MultiPolygon) feature.getGeometry();

                // Each element holds one polygon's rings in GeoJSON layout, so every part becomes
                // its own feature carrying the region's properties.
                for (int i = 0; i < multiPolygon.getCoordinates().size(); i++) {
                    Polygon polygon = new Polygon();
                    polygon.setType("Polygon");
                    ArrayList<ArrayList<ArrayList<Double>>> coordinates = multiPolygon.getCoordinates().get(i);
                    polygon.setCoordinates(coordinates);
                    Feature multiPolygonSplitPart = new Feature();
                    multiPolygonSplitPart.setType("Feature");
                    multiPolygonSplitPart.setProperties(feature.getProperties());
                    multiPolygonSplitPart.setGeometry(polygon);
                    multiPolygonSplit.add(multiPolygonSplitPart);
                    overlaysMap.get(finalStyle).add(multiPolygonSplitPart);
                }
            }

            features.add(feature);
        }

        KmlDocument kmlDocument = new KmlDocument();

        for (Map.Entry<Style,List<Feature>> overlays : overlaysMap.entrySet()) {

            // GeometrySerializer is registered for the abstract Geometry type so Gson writes each
            // concrete geometry in GeoJSON form.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Geometry.class, new GeometrySerializer());
            Gson gson = gsonBuilder.create();
            String geoJSON = gson.toJson(new SurveyResults("FeatureCollection", overlays.getValue()));
            kmlDocument.parseGeoJSON(geoJSON);
            // The group's style is passed as the default style, so every polygon in this folder is
            // drawn in the winning answer's colour.
            FolderOverlay overlay = (FolderOverlay) kmlDocument.mKmlRoot.buildOverlay(mapView, overlays.getKey(), null, kmlDocument);
            mapView.getOverlays().add(overlay);
        }
    }

}
