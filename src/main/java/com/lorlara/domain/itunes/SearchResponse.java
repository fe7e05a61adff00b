/*
 * Search response model holding the list of results.
 */
package com.lorlara.domain.itunes;

import java.util.List;

public class SearchResponse {
    public List<SearchResult> results;
}
