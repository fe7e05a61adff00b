/*
 * List row for a song, whose artwork is the song's album art thumbnail, loaded through the row's
 * artwork loader.
 */
package com.lorlara.app.widget;

import android.content.Context;

import com.lorlara.domain.Song;
import com.lorlara.network.ArtworkLoader;

public class SongListRow extends ListRow<Song> {

    public SongListRow(final Context context) {
        super(context);
    }

    @Override
    protected void loadImage(final ArtworkLoader imageLoader, final Song item) {
        imageLoader.showAlbumArtThumbnail(item);
    }

}
