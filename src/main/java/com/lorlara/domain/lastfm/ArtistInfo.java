/*
 * Wrapper object holding one artist.
 */
package com.lorlara.domain.lastfm;

public class ArtistInfo {

    public Artist artist;
}
