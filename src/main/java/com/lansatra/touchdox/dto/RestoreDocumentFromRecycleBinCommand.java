/*
 * Sends a user name and a list of physical uid strings as JSON. The key physicalUids is the same
 * one ShareDocumentLinkFromQueueCommand uses for a list of PhysicalUid objects.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Restores documents from the recycle bin.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RestoreDocumentFromRecycleBinCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("physicalUids")
	private List<String> physicalUids;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPhysicalUids(List<String> physicalUids) {
		this.physicalUids = physicalUids;
	}
}
