/*
 * Track model holding its album.
 */
package com.lorlara.domain.lastfm;

public class Track {
    public Album album;
}
