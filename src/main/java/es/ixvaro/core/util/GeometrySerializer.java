/*
 * Gson hook that writes a Geometry through the class named by its own getType. This puts the
 * subclass's fields, such as Point's coordinates, into the output instead of only those of the
 * declared type. Its name-to-class table matches GeometryDeserializer's, so names written here are
 * ones that class can read back.
 */
package es.ixvaro.core.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import es.ixvaro.core.model.geometry.Geometry;
import es.ixvaro.core.model.geometry.LineString;
import es.ixvaro.core.model.geometry.MultiPolygon;
import es.ixvaro.core.model.geometry.Point;
import es.ixvaro.core.model.geometry.Polygon;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GeometrySerializer  implements JsonSerializer<Geometry> {

        private static Map<String, Class> map = new TreeMap<>();

        static {
            map.put("Geometry", Geometry.class);
            map.put("Point", Point.class);
            map.put("LineString", LineString.class);
            map.put("Polygon", Polygon.class);
            map.put("MultiPolygon", MultiPolygon.class);
        }

        @Override
        public JsonElement serialize(Geometry src, Type typeOfSrc, JsonSerializationContext context) {
            // A null geometry returns null before the table is consulted.
            if (src==null) return null;
            Class claz = map.get(src.getType());
            if (claz == null) throw new RuntimeException("Unknow class: " + src.getType());
            return context.serialize(src, claz);
        }
}
