/*
 * JSON model for song details from the custom song service, mapping capitalised keys onto fields.
 */
package com.lorlara.domain.customsongresolve;

import com.google.gson.annotations.SerializedName;

public class SongInfoCustom {
    /**
     * The "LargeImage" key fills imageUrl, while "Image" fills smallImageUrl.
     */
    @SerializedName("LargeImage")
    public String imageUrl;

    @SerializedName("Image")
    public String smallImageUrl;

    @SerializedName("Title")
    public String title;

    @SerializedName("Artist")
    public String artist;
}
