/*
 * One search result with artwork URLs at three sizes.
 */
package com.lorlara.domain.itunes;

public class SearchResult {

    public String artworkUrl30;

    public String artworkUrl60;

    public String artworkUrl100;
}
