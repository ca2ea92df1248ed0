/*
 * Instances are built only through the constructor, which keeps the given user name and the
 * caller's own list object. Later changes to that list therefore show in the written JSON.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Finds documents of a user by id.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FindDocumentCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("documentIds")
	private List<Long> documentIds;

	public FindDocumentCommand(String userName, List<Long> documentIds) {
		this.userName = userName;
		this.documentIds = documentIds;
	}
}
