/*
 * Settings for one station: stream, image and last-played URLs, banner, and the image fill mode.
 */
package com.lorlara.domain;

import java.io.Serializable;

public class Station implements Serializable {
    public String name;
    public String streamingUrl;
    public String imageUrl;
    public String lastPlayedUrl;
    public String adBannerUrl;
    public boolean isStationScreenImageAspectFill;
}
