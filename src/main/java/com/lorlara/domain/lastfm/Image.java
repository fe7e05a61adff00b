/*
 * JSON image entry whose URL comes from the "#text" key and whose size is an enum.
 */
package com.lorlara.domain.lastfm;

import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("#text")
    public String url;
    public com.lorlara.domain.lastfm.Image.Size size;

    public enum Size {
        @SerializedName("small") SMALL,
        @SerializedName("medium") MEDIUM,
        @SerializedName("large") LARGE,
        /**
         * Each constant is matched by its lowercase JSON name, for example "extralarge" becomes
         * EXTRA_LARGE.
         */
        @SerializedName("extralarge") EXTRA_LARGE;
    }
}
