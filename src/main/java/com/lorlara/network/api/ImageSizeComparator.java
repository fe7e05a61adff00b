/*
 * Orders images for a requested album art size by delegating to
 * LastFmAlbumArtProvider.compareBySize. Instances come only from the create factory, and the
 * comparator is used to rank fallback images.
 */
package com.lorlara.network.api;

import com.lorlara.domain.lastfm.Image;
import com.lorlara.domain.request.AlbumArtRequest;

import java.util.Comparator;

final class ImageSizeComparator implements Comparator<Image> {
    private final AlbumArtRequest.Type type;

    private ImageSizeComparator(AlbumArtRequest.Type type) {
        this.type = type;
    }

    public static Comparator<Image> create(AlbumArtRequest.Type type) {
        return new ImageSizeComparator(type);
    }

    @Override
    public int compare(Image a, Image b) {
        // For THUMBNAIL, smaller Image.Size ordinals sort first; for any other type, larger ones
        // do.
        return LastFmAlbumArtProvider.compareBySize(type, a, b);
    }
}
