/*
 * Wraps one SearchCriteria under the key searchCriteria, readable and writable. With NON_NULL, a
 * query whose criteria were never set serializes as an empty object.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A search over the user's documents.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DocumentSearchQuery {

	@JsonProperty("searchCriteria")
	private SearchCriteria searchCriteria;

	public SearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(SearchCriteria searchCriteria) {
		this.searchCriteria = searchCriteria;
	}
}
