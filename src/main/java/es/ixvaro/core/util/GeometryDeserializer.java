/*
 * Gson hook that picks a concrete Geometry subclass from the JSON object's type member, then hands
 * the same JSON back to Gson's context to be read as that class. The static name-to-class table is
 * filled once when the class loads and is only read afterwards.
 */
package es.ixvaro.core.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import es.ixvaro.core.model.geometry.Geometry;
import es.ixvaro.core.model.geometry.LineString;
import es.ixvaro.core.model.geometry.MultiPolygon;
import es.ixvaro.core.model.geometry.Point;
import es.ixvaro.core.model.geometry.Polygon;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GeometryDeserializer implements JsonDeserializer<Geometry> {

    private static Map<String, Class> map = new TreeMap<>();
    static {
        map.put("Geometry", Geometry.class);
        map.put("Point", Point.class);
        map.put("LineString", LineString.class);
        map.put("Polygon", Polygon.class);
        map.put("MultiPolygon", MultiPolygon.class);
    }

    @Override
    public Geometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A non-object element makes getAsJsonObject throw IllegalStateException; an object
        // without type makes get return null, so getAsString throws NullPointerException.
        String type = json.getAsJsonObject().get("type").getAsString();
        // The TreeMap lookup is exact and case-sensitive: "Point" finds Point.class, but "point"
        // finds nothing and leads to the RuntimeException below.
        Class claz = map.get(type);
        if (claz == null) throw new RuntimeException("Unknow class: " + type);
        return context.deserialize(json, claz);
    }
}
