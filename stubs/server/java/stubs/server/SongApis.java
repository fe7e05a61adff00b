// Stands in for Last.fm's web service (track.getinfo and artist.getinfo at /2.0/, JSON format)
// and for a radio's custom song service (key=Artist - Title or key=Artist), both answered from the
// catalogue.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Builds JSON replies from the catalogue: lastFm checks api_key and format, then answers
 * track.getinfo or artist.getinfo with names and image lists, and customSong tries "Artist -
 * Title" before "Artist", answering {} when neither matches.
 */
final class SongApis {
    private SongApis() {
    }

    static StandInServer.Reply lastFm(Catalogue catalogue, Map<String, String> query, String base, String expectedKey) {
        String key = query.get("api_key");
        if (key == null || key.isEmpty() || (expectedKey != null && !expectedKey.equals(key))) {
            return lastFmError(403, 10, "Invalid API key - You must be granted a valid key by last.fm");
        }
        // Last.fm itself answers in XML when format is absent; here anything but json gets error
        // 5.
        if (!"json".equalsIgnoreCase(query.get("format"))) {
            return lastFmError(400, 5, "Invalid format - This service doesn't exist in that format");
        }
        String method = query.get("method") == null ? "" : query.get("method").toLowerCase();
        Catalogue.Artist artist = catalogue.artist(query.get("artist"));
        switch (method) {
            case "track.getinfo": {
                Catalogue.Track track = Catalogue.track(artist, query.get("track"));
                if (track == null) {
                    return lastFmError(200, 6, "Track not found");
                }
                // Last.fm's track.getInfo also returns fields such as url, duration, listeners and
                // playcount; this reply holds only the name, the artist and the album.
                JsonObject t = new JsonObject();
                t.addProperty("name", track.title);
                JsonObject a = new JsonObject();
                a.addProperty("name", artist.name);
                t.add("artist", a);
                if (track.albumImages != null) {
                    JsonObject album = new JsonObject();
                    album.addProperty("artist", artist.name);
                    album.addProperty("title", track.album);
                    album.add("image", lastFmImages(track.albumImages, base));
                    t.add("album", album);
                }
                JsonObject body = new JsonObject();
                body.add("track", t);
                return StandInServer.Reply.json(200, body);
            }
            case "artist.getinfo": {
                if (artist == null) {
                    return lastFmError(200, 6, "The artist you supplied could not be found");
                }
                JsonObject a = new JsonObject();
                a.addProperty("name", artist.name);
                a.add("image", lastFmImages(artist.lastfmImages, base));
                JsonObject body = new JsonObject();
                body.add("artist", a);
                return StandInServer.Reply.json(200, body);
            }
            default:
                return lastFmError(400, 3, "Invalid Method - No method with that name in this package");
        }
    }

    private static JsonArray lastFmImages(Map<String, String> images, String base) {
        JsonArray list = new JsonArray();
        if (images != null) {
            for (Map.Entry<String, String> e : images.entrySet()) {
                JsonObject image = new JsonObject();
                image.addProperty("#text", Catalogue.imageUrl(base, e.getValue()));
                image.addProperty("size", e.getKey());
                list.add(image);
            }
        }
        return list;
    }

    private static StandInServer.Reply lastFmError(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        error.addProperty("message", message);
        error.add("links", new JsonArray());
        return StandInServer.Reply.json(status, error);
    }

    /** The track's entry for "Artist - Title", else the artist's for "Artist", else {}. */
    static StandInServer.Reply customSong(Catalogue catalogue, Map<String, String> query, String base) {
        String key = query.get("key") == null ? "" : query.get("key").trim();
        JsonObject body = new JsonObject();
        for (Catalogue.Artist a : catalogue.artists) {
            for (Catalogue.Track t : a.tracks) {
                if (t.custom != null && key.equalsIgnoreCase(a.name + " - " + t.title)) {
                    fill(body, t.custom, base, a.name, t.title);
                    return StandInServer.Reply.json(200, body);
                }
            }
        }
        for (Catalogue.Artist a : catalogue.artists) {
            if (a.custom != null && key.equalsIgnoreCase(a.name)) {
                fill(body, a.custom, base, a.name, null);
                return StandInServer.Reply.json(200, body);
            }
        }
        return StandInServer.Reply.json(200, body);
    }

    private static void fill(JsonObject body, Map<String, String> images, String base, String artist, String title) {
        for (Map.Entry<String, String> e : images.entrySet()) {
            body.addProperty(e.getKey(), Catalogue.imageUrl(base, e.getValue()));
        }
        if (title != null) {
            body.addProperty("Title", title);
        }
        body.addProperty("Artist", artist);
    }
}
