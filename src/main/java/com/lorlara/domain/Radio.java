/*
 * Top-level radio configuration: the list of stations plus contact, banner and song-service
 * settings shared by the whole app.
 */
package com.lorlara.domain;

import java.io.Serializable;
import java.util.List;

public class Radio implements Serializable {
    public List<Station> stations;
    public String contactPhone;
    public String contactEmail;
    public String contactWebsite;
    public String contactText;
    public String adBannerUrl;
    public String customSongServiceUrl;

    public boolean isMultiStation() {
        // A null list or a single station gives false; only two or more stations count as
        // multi-station.
        return stations != null && stations.size() > 1;
    }
}
