/*
 * Gson deserializer that builds a Maps LatLng from a JSON object's "lat" and "lng" number fields.
 */
package co.lorletix.mercury.routesapi;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LatLngDeserializer implements JsonDeserializer<LatLng> {

    @Override
    public LatLng deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // getAsJsonObject throws if the element is not a JSON object, and a missing "lat" or "lng"
        // makes get return null, so the getAsDouble call on it throws NullPointerException.
        JsonObject jsonObject = json.getAsJsonObject();

        return new LatLng(jsonObject.get("lat").getAsDouble(), jsonObject.get("lng").getAsDouble());
    }
}
