/*
 * Retrofit calls that take the full URL per request through @Url. One loads a Radio description;
 * the other loads the list of last played songs.
 */
package com.lorlara.network.api;

import com.lorlara.domain.LastPlayedSong;
import com.lorlara.domain.Radio;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RadioApi {
    @GET
    Call<Radio> getRadio(@Url String url);

    @GET
    Call<List<LastPlayedSong>> getLastPlayed(@Url String url);

}
