/*
 * Writes any Repeater as a wrapper object with a "type" entry naming its class and a "data" entry
 * holding its fields. It reads one back by loading that class and letting Gson fill it from the
 * data. Both directions use a fresh Gson with no registered adapters, so the inner object is
 * handled by reflection and this serializer is not entered again.
 */
package com.elnofen.smssched.serializers;

import com.elnofen.smssched.repeat.Repeater;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RepeaterSerializer implements JsonSerializer<Repeater>, JsonDeserializer<Repeater> {
    private static final String WRAPPER_DATA = "data";
    private static final String WRAPPER_TYPE = "type";

    @Override
    public JsonElement serialize(Repeater src, Type typeOfSrc, JsonSerializationContext context) {
        JsonElement element = new GsonBuilder().create().toJsonTree(src, typeOfSrc);
        JsonObject data = new JsonObject();
        data.add(WRAPPER_DATA, element);
        // The type name comes from typeOfSrc, so the class Gson passes here is the one
        // deserialization will load.
        data.addProperty(WRAPPER_TYPE, ((Class) typeOfSrc).getName());

        return data;
    }

    @Override
    public Repeater deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        Class target;

        boolean has = obj.has(WRAPPER_DATA) && obj.has(WRAPPER_TYPE);
        if (has) {
            try {
                target = Class.forName(obj.get(WRAPPER_TYPE).getAsString());
            } catch (ClassNotFoundException e) {
                throw new JsonParseException("Unknown class name in Gson serialization");
            }

            return (Repeater) new GsonBuilder().create().fromJson(obj.getAsJsonObject(WRAPPER_DATA), (Type) target);
        } else {
            // Input missing either wrapper key deserializes to null instead of failing.
            return null;
        }
    }
}
