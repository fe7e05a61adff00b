/*
 * Builds a Radio from configuration JSON that is either a multi-station object with a stations
 * list or a single object whose own fields describe one station, told apart by a top-level "name"
 * key. In the single case the same object is parsed twice, once as Radio and once as Station.
 */
package com.lorlara.domain.serialization;

import com.lorlara.domain.Radio;
import com.lorlara.domain.Station;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Collections;

public class RadioConfigurationDeserializer implements JsonDeserializer<Radio> {

    @Override
    public Radio deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final Type radioDeserializationType = NetworkRadio.class;
        // The private subclass is used so the context maps fields reflectively instead of calling
        // this deserializer again.
        final Radio radio = context.deserialize(json, radioDeserializationType);
        // The cast needs a JSON object; any other element type throws here.
        JsonObject jsonObject = (JsonObject) json;
        if (jsonObject.has("name")) {
            //single station
            final Station station = context.deserialize(json, Station.class);
            // Any stations list from the first pass is replaced by an immutable one-element list,
            // so isMultiStation returns false.
            radio.stations = Collections.singletonList(station);
        }
        return radio;
    }


    private static class NetworkRadio extends Radio {

    }
}
