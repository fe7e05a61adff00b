/*
 * Gson deserializer for stations that fills in a default image fill mode from app resources when
 * the JSON omits it, while an explicit value, false included, is kept. It holds an Android Context
 * only to read that resource.
 */
package com.lorlara.domain.serialization;

import android.content.Context;

import com.lorlara.domain.Station;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.prostreaming.novastar.R;

import java.lang.reflect.Type;

public class StationConfigurationDeserializer implements JsonDeserializer<Station> {
    private final Context context;

    public StationConfigurationDeserializer(Context context) {
        this.context = context;
    }

    @Override
    public Station deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final Type deserializationType = NetworkStation.class;
        // The private subclass makes the context use reflective mapping instead of calling this
        // deserializer again.
        final Station station = context.deserialize(json, deserializationType);
        JsonObject jsonObject = (JsonObject) json;
        if (!jsonObject.has("isStationScreenImageAspectFill")) {
            // The context parameter shadows the field, so this.context is needed to reach the
            // Android resources.
            station.isStationScreenImageAspectFill = this.context.getResources().getBoolean(R.bool.radio_screen_image_aspect_fill);
        }
        return station;
    }


    private static class NetworkStation extends Station {

    }
}
