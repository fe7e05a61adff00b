/*
 * A played-song entry that carries a time and a raw song string on top of the parsed artist and
 * title from Song; equality and hashing use only time and song, so the inherited artist and title
 * never affect them.
 */
package com.lorlara.domain;

import com.google.common.base.Objects;

public class LastPlayedSong extends Song {
    public String time;
    public String song;

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof LastPlayedSong))
            return false;
        final LastPlayedSong that = (LastPlayedSong) other;
        return Objects.equal(this.time, that.time)
                && Objects.equal(this.song, that.song);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(time, song);
    }
}
