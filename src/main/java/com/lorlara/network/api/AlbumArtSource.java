/*
 * Looks up the URL of an album art image of a requested size, for an artist and track or for an
 * artist alone, returned as a Retrofit Call.
 */
package com.lorlara.network.api;

import com.lorlara.domain.request.AlbumArtRequest;

import retrofit2.Call;

public interface AlbumArtSource {
    Call<String> getUrl(AlbumArtRequest.Type size, String artist, String track);
    Call<String> getUrl(AlbumArtRequest.Type size, String artist);
}
