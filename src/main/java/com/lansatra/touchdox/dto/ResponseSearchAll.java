/*
 * Wraps a single SearchResult under the key searchResult, read and written through its getter and
 * setter. A null result gives an empty JSON object.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Result of a search over the user's documents.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseSearchAll {

	@JsonProperty("searchResult")
	private SearchResult searchResult;

	public SearchResult getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(SearchResult searchResult) {
		this.searchResult = searchResult;
	}
}
