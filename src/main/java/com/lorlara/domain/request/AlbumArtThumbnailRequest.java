/*
 * Album-art request fixed to the THUMBNAIL type for a song.
 */
package com.lorlara.domain.request;

import com.lorlara.domain.Song;

public class AlbumArtThumbnailRequest extends AlbumArtRequest {

    public AlbumArtThumbnailRequest(Song song) {
        super(Type.THUMBNAIL, song);
    }
}
