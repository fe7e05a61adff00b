/*
 * Value object that pairs a song with an artwork size type, used as the model for album-art loads
 * and as the urlCache key.
 */
package com.lorlara.domain.request;

import com.lorlara.domain.Song;
import com.google.common.base.Objects;

public abstract class AlbumArtRequest {

    public final Type type;
    public final Song song;

    protected AlbumArtRequest(Type type, Song song) {
        this.type = type;
        this.song = song;
    }

    public enum Type {
        THUMBNAIL,
        LARGE
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof AlbumArtRequest))
            return false;
        final AlbumArtRequest that = (AlbumArtRequest) other;

        // Two requests are equal when the types match and the songs are equal; a thumbnail and a
        // large request for one song differ, while two LastPlayedSong entries with equal time and
        // song strings make equal requests of one type.
        return this.type == that.type
                && Objects.equal(this.song, that.song);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type, song);
    }
}
