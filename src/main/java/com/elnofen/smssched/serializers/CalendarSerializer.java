/*
 * Lets Gson store a Calendar as an object holding its epoch milliseconds and its time-zone ID, and
 * rebuild it from that pair, so the zone survives a round trip. createInstance gives Gson a
 * current-time Calendar in the default zone when it needs a blank one.
 */
package com.elnofen.smssched.serializers;

import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarSerializer implements JsonSerializer<Calendar>,
        JsonDeserializer<Calendar>,
        InstanceCreator<Calendar> {
    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject data = new JsonObject();
        data.addProperty("timeMillis", src.getTimeInMillis());
        data.addProperty("timeZone", src.getTimeZone().getID());

        return data;
    }

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject data = json.getAsJsonObject();
        long timeMillis = data.get("timeMillis").getAsLong();
        // An ID that TimeZone does not recognise yields GMT rather than an error.
        TimeZone tz = TimeZone.getTimeZone(data.get("timeZone").getAsString());
        // Setting the millis after the zone is chosen keeps the instant exact, while the
        // calendar's field values follow the stored zone.
        Calendar cal = Calendar.getInstance(tz);
        cal.setTimeInMillis(timeMillis);

        return cal;
    }

    @Override
    public Calendar createInstance(Type type) {
        return Calendar.getInstance();
    }
}
