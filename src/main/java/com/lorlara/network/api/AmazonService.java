/*
 * Retrofit declarations for an item search over an MP3 downloads index, parsed into
 * FetchSongResponse. Both methods share the fixed query part of the path. One adds free keywords;
 * the other adds separate author and title parameters.
 */
package com.lorlara.network.api;

import com.lorlara.domain.amazon.FetchSongResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AmazonService {
    @GET("onca/xml?Service=AWSECommerceService&Operation=ItemSearch&SearchIndex=MP3Downloads&ResponseGroup=Small,Tracks")
    Call<FetchSongResponse> searchByKeywords(@Query("Keywords") String keywords);

    @GET("onca/xml?Service=AWSECommerceService&Operation=ItemSearch&SearchIndex=MP3Downloads&ResponseGroup=Small,Tracks")
    Call<FetchSongResponse> searchByAuthorAndTitle(@Query("Author") String artist, @Query("Title") String track);
}
