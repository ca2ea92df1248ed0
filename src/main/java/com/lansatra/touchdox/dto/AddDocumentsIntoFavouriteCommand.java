/*
 * Carries a user name and a DocumentIds wrapper as JSON. Both are set once in the constructor, and
 * with no getters or setters Jackson reads the annotated private fields directly.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Adds the given documents to the user's favourites.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AddDocumentsIntoFavouriteCommand {

	@JsonProperty("userName")
	private String userName;
	/**
	 * This is written as a nested object holding its own documentIds list, so the JSON nests a
	 * documentIds key inside a documentIds key.
	 */
	@JsonProperty("documentIds")
	private DocumentIds documentIds;

	public AddDocumentsIntoFavouriteCommand(String userName, DocumentIds documentIds) {
		this.userName = userName;
		this.documentIds = documentIds;
	}
}
