/*
 * Album-art request fixed to the LARGE type for a song.
 */
package com.lorlara.domain.request;

import com.lorlara.domain.Song;

public class AlbumArtLargeRequest extends AlbumArtRequest {

    public AlbumArtLargeRequest(Song song) {
        super(Type.LARGE, song);
    }
}
