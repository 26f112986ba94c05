/*
 * Gson hook that works out which Properties subclass a JSON object holds from which marker keys it
 * contains, then lets the context deserialize it as that class. No type field is read, and the
 * keys are tested in a fixed order where the first match wins.
 */
package es.ixvaro.core.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.ixvaro.core.model.properties.Properties;
import es.ixvaro.core.model.properties.PropertiesCountry;
import es.ixvaro.core.model.properties.PropertiesPoint;
import es.ixvaro.core.model.properties.PropertiesProvince;
import es.ixvaro.core.model.properties.custom.honduras.HondurasPropertiesPoint;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class PropertiesDeserializer implements JsonDeserializer<Properties> {

    private static Map<String, Class> map = new TreeMap<>();

    @Override
    public Properties deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {

        Class claz;
        JsonObject jObject = json.getAsJsonObject();

        // Order matters: an object with both timestamp and photo_1 becomes PropertiesPoint, and
        // HondurasPropertiesPoint is chosen only when timestamp, adm_code and iso_code are all
        // absent; an object with none of the four keys throws RuntimeException.
        if (jObject.has("timestamp")) claz = PropertiesPoint.class;
        else if(jObject.has("adm_code")) claz = PropertiesProvince.class;
        else if(jObject.has("iso_code")) claz = PropertiesCountry.class;
        else if(jObject.has("photo_1")) claz = HondurasPropertiesPoint.class;
        else throw new RuntimeException("Unknow class");

        return context.deserialize(json, claz);
    }
}
