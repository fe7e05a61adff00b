/*
 * JSON album model holding its list of images.
 */
package com.lorlara.domain.lastfm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Album {

    @SerializedName("image")
    public List<Image> images;
}
