// Stands in for the music catalogue behind the Last.fm, custom song service and Amazon stand-ins:
// the artists, their tracks, album and artist images and product ids of stubs-data/catalogue.json.
package stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalogue {
    List<Artist> artists = new ArrayList<>();

    static final class Artist {
        String name;
        /** Last.fm size -> image name, in the order artist.getinfo lists them; "" is an empty url. */
        Map<String, String> lastfmImages;
        /** The custom song service's "Image"/"LargeImage" -> image name, for key=Artist. */
        Map<String, String> custom;
        List<Track> tracks = new ArrayList<>();
    }

    static final class Track {
        String title;
        String album;
        /** Last.fm size -> image name of the album; null means the track has no album. */
        Map<String, String> albumImages;
        /** The custom song service's "Image"/"LargeImage" -> image name, for key=Artist - Title. */
        Map<String, String> custom;
        /** Set when the track can be found in the Amazon stand-in. */
        String asin;
    }

    static Catalogue load(Gson gson) throws IOException {
        byte[] data = StandInServer.readData("catalogue.json");
        if (data == null) {
            throw new IOException("stubs-data/catalogue.json is not on the classpath");
        }
        return gson.fromJson(new String(data, StandardCharsets.UTF_8), Catalogue.class);
    }

    /** Fails when the catalogue names an image images.json does not draw. */
    void checkImages(Set<String> known) {
        for (Artist a : artists) {
            check(known, a.lastfmImages);
            check(known, a.custom);
            for (Track t : a.tracks) {
                check(known, t.albumImages);
                check(known, t.custom);
            }
        }
    }

    private static void check(Set<String> known, Map<String, String> images) {
        for (String name : images == null ? Collections.<String>emptyList() : images.values()) {
            if (!name.isEmpty() && !known.contains(name)) {
                throw new IllegalStateException("catalogue.json names an unknown image: " + name);
            }
        }
    }

    Artist artist(String name) {
        for (Artist a : artists) {
            if (name != null && a.name.equalsIgnoreCase(name.trim())) {
                return a;
            }
        }
        return null;
    }

    static Track track(Artist artist, String title) {
        if (artist != null && title != null) {
            for (Track t : artist.tracks) {
                if (t.title.equalsIgnoreCase(title.trim())) {
                    return t;
                }
            }
        }
        return null;
    }

    static String imageUrl(String base, String imageName) {
        return imageName == null || imageName.isEmpty() ? "" : base + StandInServer.IMAGE_PATH + imageName + ".png";
    }
}
