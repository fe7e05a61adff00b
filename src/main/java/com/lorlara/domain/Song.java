/*
 * A song split into artist and title from one "Artist - Title" string, usable through the static
 * factory or on an existing instance such as a deserialized LastPlayedSong.
 */
package com.lorlara.domain;

import android.text.TextUtils;

import java.io.Serializable;

public class Song implements Serializable {

    public static final String ARTIST_TITLE_SEPARATOR = " - ";
    public String title;
    public String artist;

    public static Song fromSongData(String data) {
        final Song song = new Song();
        song.parseSongData(data);
        return song;
    }

    public void parseSongData(String data) {
        if (!TextUtils.isEmpty(data)) {
            // The separator is a regex for split, but " - " has no special characters, so it
            // matches literally.
            final String[] songInfo = data.split(ARTIST_TITLE_SEPARATOR);
            // A string without the separator, such as "Hello", becomes the title and leaves artist
            // as it was.
            if (songInfo.length == 1) {
                title = data;
            } else {
                // With several separators the middle parts are dropped: "A - B - C" gives artist
                // "A" and title "C".
                artist = songInfo[0];
                title = songInfo[songInfo.length - 1];
            }
        } else {
            // Null or empty input is copied into title as is.
            title = data;
        }
    }
}
