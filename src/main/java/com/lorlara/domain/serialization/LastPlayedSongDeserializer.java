/*
 * Gson deserializer for played songs: it maps the JSON fields reflectively, then splits the raw
 * song string into artist and title.
 */
package com.lorlara.domain.serialization;

import com.lorlara.domain.LastPlayedSong;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LastPlayedSongDeserializer implements JsonDeserializer<LastPlayedSong> {

    @Override
    public LastPlayedSong deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Deserializing as the private subclass, not LastPlayedSong, keeps the context from
        // handing the JSON back to this deserializer when it is registered for LastPlayedSong
        // only.
        final LastPlayedSong song = context.deserialize(json, NetworkLastPlayedSong.class);
        // The raw song field, such as "Artist - Title", fills the inherited artist and title.
        song.parseSongData(song.song);
        return song;
    }

    private static class NetworkLastPlayedSong extends LastPlayedSong {

    }
}
