/*
 * Adapter callback that forwards a selected song to the LastPlayedFragment's fetchSong; instances
 * come only from the static factory, since the constructor is private.
 */
package com.lorlara.app;

import com.lorlara.domain.Song;

final class LastPlayedSongCallback implements LastPlayedAdapter.SongSelectedListener {
  private final LastPlayedFragment fragment;

  private LastPlayedSongCallback(LastPlayedFragment fragment) {
    this.fragment = fragment;
  }

  public static LastPlayedAdapter.SongSelectedListener create(LastPlayedFragment fragment) {
    return new LastPlayedSongCallback(fragment);
  }

  @Override
  public void onSongSelected(Song song) {
    fragment.fetchSong(song);
  }
}
