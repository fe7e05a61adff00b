/*
 * Wrapper object holding one track.
 */
package com.lorlara.domain.lastfm;

public class SongInfo {
    public Track track;
}
